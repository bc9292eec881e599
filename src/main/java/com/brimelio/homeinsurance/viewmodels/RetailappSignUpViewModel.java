/*
 * Validates sign-up input with one regular expression per field, and allCheck combines the four
 * checks.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetailappSignUpViewModel extends BaseViewModel {

    public RetailappSignUpViewModel(Context context) {
        super(context);
    }

    /**
     * Accepts one or more ASCII letters or spaces only, so accented letters, hyphens and
     * apostrophes fail.
     */
    public boolean nameValidator(String name) {
        Pattern pattern = Pattern.compile("^[A-Za-z ]+$");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }


    public boolean emailValidator(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[a-z]{2,255}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * Requires at least eight characters, including a letter and a symbol or underscore:
     * "abcdefg!" passes, while "abcdefgh" and "1234567!" fail.
     */
    public boolean passwordValidator(String str) {
        String regex = "^(?=.*?[A-Za-z])(?=.*?[\\W_])[\\w\\W]{8,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Stops at the first failing check, in the order first name, last name, email, password.
     */
    public boolean allCheck(String firstName, String lastName, String email, String password) {
        return nameValidator(firstName) && nameValidator(lastName) && emailValidator(email) && passwordValidator(password);
    }
}
