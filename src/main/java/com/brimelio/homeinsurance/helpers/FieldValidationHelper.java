/*
 * Checks passwords, email text and required fields, and attaches validators to MaterialEditText
 * inputs so their errors show on screen. The plain predicates take strings and treat null as
 * invalid. The valid* methods trim the field, pick a message resource and wrap a predicate in a
 * METValidator. The combined methods run these validators on every field before returning one
 * overall result.
 */
package com.brimelio.homeinsurance.helpers;

import android.support.annotation.NonNull;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldValidationHelper
{
    /**
     * isPasswordValid reads this on each call, so a new value applies to later checks.
     */
    public static int MIN_PASS_LENGTH = 6;
    /**
     * Requires some text, an @, one or more dot-terminated groups of letters, digits or hyphens,
     * and a final part of at least two letters. Text with no dot after the @, or with a one-letter
     * ending, fails.
     */
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isPasswordValid(String password)
    {
        // Null is invalid. The length is taken untrimmed, so six spaces pass.
        return password == null ? false : password.length() >= MIN_PASS_LENGTH;
    }

    public static boolean isEmailCorrect(String email)
    {
        if(email == null || email.trim().length() <= 0)
        {
            return false;
        }

        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);

        // The ^ and $ anchors make find test the whole string rather than a piece of it.
        return matcher.find();
    }

    public static boolean isFirstNameValid(String firstName)
    {
        return firstName != null && firstName.trim().length() > 0;
    }

    public static boolean isFieldNotEmptyValid(String textToCheck)
    {
        return textToCheck != null && textToCheck.trim().length() > 0;
    }

    public static boolean isLastNameValid(String lastName)
    {
        return lastName != null && lastName.trim().length() > 0;
    }

    /**
     * Trims the shown text first, then validateWith checks it and shows the required message if it
     * is blank.
     */
    public static void validFirstNameField(final MaterialEditText nameInput)
    {
        nameInput.setText(nameInput.getText().toString().trim());
        nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_required)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return isFirstNameValid(String.valueOf(text));
            }
        });
    }

    public static void validLastNameField(final MaterialEditText lastNameInput)
    {
        lastNameInput.setText(lastNameInput.getText().toString().trim());
        lastNameInput.validateWith(new METValidator(lastNameInput.getContext().getString(R.string.validation_field_required)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return isLastNameValid(String.valueOf(text));
            }
        });
    }

    /**
     * Shows or clears the required message from a result computed elsewhere, ignoring the field's
     * text.
     */
    public static void showValidationRequiredMessage(final MaterialEditText input, final boolean isValid)
    {
        input.validateWith(new METValidator(input.getContext().getString(R.string.validation_field_required)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return isValid;
            }
        });
    }

    public static void validRequiredField(final MaterialEditText nameInput)
    {
        nameInput.setText(nameInput.getText().toString().trim());
        nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_required)) {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                return isFieldNotEmptyValid(String.valueOf(text));
            }
        });
    }

    /**
     * The branch is chosen once, from the text at call time. An empty field gets an always-failing
     * validator with the required message. Otherwise the mail-incorrect message is tied to
     * isEmailCorrect, which reads the field itself.
     */
    public static void validEmailField(final MaterialEditText nameInput)
    {
        if(nameInput.getText().length() < 1) {
            nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_required)) {
                @Override
                public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                    return false;
                }
            });
        }
        else
        {
            nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_mail_incorrect)) {
                @Override
                public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                    return isEmailCorrect(nameInput.getText().toString());
                }
            });
        }
    }

    /**
     * Same pattern as validEmailField, using the too-short message when the text is under
     * MIN_PASS_LENGTH characters.
     */
    public static void validPasswordField(final MaterialEditText nameInput)
    {
        if(nameInput.getText().length() < 1) {
            nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_required)) {
                @Override
                public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                    return false;
                }
            });
        }
        else
        {
            nameInput.validateWith(new METValidator(nameInput.getContext().getString(R.string.validation_field_password_too_short)) {
                @Override
                public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                    return isPasswordValid(nameInput.getText().toString());
                }
            });
        }
    }

    /**
     * Both validators run before the result is computed, so both fields show their errors even
     * when one already fails.
     */
    public static boolean validLoginField(MaterialEditText emailInput, MaterialEditText passwordInput)
    {
        validPasswordField(passwordInput);
        validEmailField(emailInput);

        return isPasswordValid(passwordInput.getText().toString())
                && isEmailCorrect(emailInput.getText().toString());
    }

    /**
     * Every field is trimmed and validated even after one fails, because the && only skips the
     * final check. With no fields it returns true.
     */
    public static boolean isAllRequiredFieldValid(MaterialEditText... inputFields)
    {
        boolean result = true;

        for (MaterialEditText requiredInput : inputFields)
        {
            requiredInput.setText(requiredInput.getText().toString().trim());
            validRequiredField(requiredInput);

            result = result && isFieldNotEmptyValid(requiredInput.getText().toString());
        }

        return result;
    }

    /**
     * Email validation runs first and its result seeds the loop, yet every required field still
     * shows its own error.
     */
    public static boolean isEmailAndAllRequiredFieldValid(MaterialEditText emailInput, MaterialEditText... inputFields)
    {
        validEmailField(emailInput);
        boolean result = isEmailCorrect(emailInput.getText().toString());

        for (MaterialEditText requiredInput : inputFields)
        {
            requiredInput.setText(requiredInput.getText().toString().trim());
            validRequiredField(requiredInput);

            result = result && isFieldNotEmptyValid(requiredInput.getText().toString());
        }

        return result;
    }
}
