/*
 * Checks only the length of an entered confirmation code: exactly four characters passes, and a
 * null input throws.
 */
package com.brimelio.homeinsurance.viewmodels;

public class ConfirmationEmailSentViewModel {

    public ConfirmationEmailSentViewModel() {
    }

    public boolean validateDigitCode(String inputCode) {
        return inputCode.length() == 4 ? true : false;
    }
}
