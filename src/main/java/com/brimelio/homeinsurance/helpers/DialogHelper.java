/*
 * Builds and immediately shows MaterialDialog popups: confirmations, info and error notices,
 * lists, single choice, text input, and a bottom-sheet date picker. Most of them use a colorText
 * background with colorTextDark title and content. The confirmation, two-button and single-choice
 * dialogs tint their buttons cyan when the FlavorsUtils flavor check is true. Shorter overloads
 * fill in default labels or a null callback and delegate to fuller ones. A callback is attached
 * only when it is non-null, so a button without one keeps only the library's default behaviour.
 */
package com.brimelio.homeinsurance.helpers;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.InputType;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

public class DialogHelper
{

    /**
     * Uses the yes/no resource strings as labels and attaches callback to the positive button
     * only.
     */
    public static void showConfirmationMessage(Context context, String title, String content, final MaterialDialog.SingleButtonCallback callback)
    {
        showConfirmationMessage(context,
                                title,
                                content,
                                context.getString(R.string.trustee_activity_delete_trustee_question_yes),
                                context.getString(R.string.trustee_activity_delete_trustee_question_no),
                                callback);
    }

    /**
     * Delegates with a null negative callback, so the negative button gets no handler of its own.
     */
    public static void showConfirmationMessage(Context context, String title, String content, String positive, String negative, final MaterialDialog.SingleButtonCallback callback)
    {
        showConfirmationMessage(context,
                title,
                content,
                positive,
                negative,
                callback,
                null);
    }

    /**
     * Content is set only when non-empty. cancelable is never set here, so the library default
     * applies.
     */
    public static void showConfirmationMessage(Context context, String title, String content, String positive, String negative, final MaterialDialog.SingleButtonCallback callbackPositive, final MaterialDialog.SingleButtonCallback callbackNegative)
    {
        MaterialDialog.Builder pwBuilder = new MaterialDialog.Builder(context).title(title)
                .positiveText(positive)
                .negativeText(negative)
                .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .titleColor(ContextCompat.getColor(context, R.color.colorTextDark));

        if(FlavorsUtils.isANWBAppVariant())
        {
            pwBuilder
                    .positiveColor(ContextCompat.getColor(context, R.color.colorCyanDark))
                    .negativeColor(ContextCompat.getColor(context, R.color.colorCyan));
        }

        if(content != null && content.length() > 0)
        {
            pwBuilder.content(content);
        }
        if(callbackPositive != null)
        {
            pwBuilder.onPositive(callbackPositive);
        }
        if(callbackNegative != null)
        {
            pwBuilder.onNegative(callbackNegative);
        }
        pwBuilder.show();
    }

    /**
     * Same as the seven-argument builder except that isCancelable is passed through. Note that the
     * callbacks sit on both sides of the boolean.
     */
    public static void showConfirmationMessage(Context context, String title, String content, String positive, String negative, final MaterialDialog.SingleButtonCallback callbackPositive, boolean isCancelable, final MaterialDialog.SingleButtonCallback callbackNegative)
    {
        MaterialDialog.Builder pwBuilder = new MaterialDialog.Builder(context).title(title)
                .positiveText(positive)
                .negativeText(negative)
                .cancelable(isCancelable)
                .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .titleColor(ContextCompat.getColor(context, R.color.colorTextDark));

        if(FlavorsUtils.isANWBAppVariant())
        {
            pwBuilder
                    .positiveColor(ContextCompat.getColor(context, R.color.colorCyanDark))
                    .negativeColor(ContextCompat.getColor(context, R.color.colorCyan));
        }

        if(content != null && content.length() > 0)
        {
            pwBuilder.content(content);
        }
        if(callbackPositive != null)
        {
            pwBuilder.onPositive(callbackPositive);
        }
        if(callbackNegative != null)
        {
            pwBuilder.onNegative(callbackNegative);
        }
        pwBuilder.show();
    }

    /**
     * Goes through showInfoMessage and so inherits its null-context check.
     */
    public static void showGeneralErrorMessage(Context context)
    {
        DialogHelper.showInfoMessage(context,
                context.getString(R.string.general_error_title),
                context.getString(R.string.general_error_message));
    }

    /**
     * A null context shows nothing and returns quietly. The dialog is not cancelable, so the user
     * must press its single confirm button to leave it.
     */
    public static void showInfoMessage(Context context, String title, String content, final MaterialDialog.SingleButtonCallback callback)
    {
        if(context != null)
        {
            MaterialDialog.Builder pwBuilder = new MaterialDialog.Builder(context)
                    .title(title)
                    .positiveText(R.string.general_error_confirm)
                    .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                    .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                    .titleColor(ContextCompat.getColor(context, R.color.colorTextDark));

            if(content != null && content.length() > 0)
            {
                pwBuilder.content(content);
            }
            if(callback != null)
            {
                pwBuilder.onPositive(callback);
            }

            pwBuilder.cancelable(false);

            if(context instanceof Activity)
            {
                pwBuilder.show();
            }
            else
            {
                pwBuilder.show();
            }
        }
    }

    /**
     * Not cancelable, so the user has to choose OK or Cancel.
     */
    public static void showMessageWithTwoButtons(Context context, String title, String content, final MaterialDialog.SingleButtonCallback callbackOK, final MaterialDialog.SingleButtonCallback callbackCancel )
    {
        MaterialDialog.Builder pwBuilder = new MaterialDialog.Builder(context).title(title)
                .positiveText(R.string.message_with_cancel_button_ok)
                .negativeText(R.string.message_with_cancel_button_cancel)
                .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .titleColor(ContextCompat.getColor(context, R.color.colorTextDark));

        if(FlavorsUtils.isANWBAppVariant())
        {
            pwBuilder
                    .positiveColor(ContextCompat.getColor(context, R.color.colorCyanDark))
                    .negativeColor(ContextCompat.getColor(context, R.color.colorCyan));
        }

        if(content != null && content.length() > 0)
        {
            pwBuilder.content(content);
        }
        if(callbackOK != null)
        {
            pwBuilder.onPositive(callbackOK);
        }
        if(callbackCancel != null)
        {
            pwBuilder.onNegative(callbackCancel);
        }
        pwBuilder.cancelable(false);

        pwBuilder.show();

    }

    public static void showInfoMessage(Context context, String title, String content)
    {
        DialogHelper.showInfoMessage(context, title, content, null);
    }

    /**
     * No title or buttons are set, and the white background differs from the other dialogs. The
     * callback receives the tapped item.
     */
    public static void showListDialog(final Context context, List<String> items, final MaterialDialog.ListCallback callbcack)
    {
        new MaterialDialog.Builder(context)
                .items(items)
                .titleGravity(GravityEnum.CENTER)
                .itemsCallback(callbcack)
                .backgroundColor(ContextCompat.getColor(context, android.R.color.white))
                .negativeColorAttr(android.R.attr.textColorSecondaryInverse)
                .show();
    }

    /**
     * The selected index -1 starts with no item chosen. When the flavor check is true, the confirm
     * button and the radio widgets are tinted cyan.
     */
    public static void showSingleChoiceDialog(Context context, String title, List<String> items, MaterialDialog.ListCallbackSingleChoice listener)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .titleColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .items(items)
                .itemsCallbackSingleChoice(-1, listener)
                .positiveText(R.string.device_details_chooser_confirmation);

        if(FlavorsUtils.isANWBAppVariant())
        {
            builder.positiveColor(ContextCompat.getColor(context, R.color.colorCyanDark));
            builder.widgetColorRes(R.color.colorCyan);
        }

        builder.show();
    }

    /**
     * Passes null content, so no text appears above the field.
     */
    public static void showInputDialog(Context context, String title, final String inputHint, MaterialDialog.InputCallback callback)
    {
        showInputDialog(context, title, null, inputHint, callback);
    }

    /**
     * The field starts empty, capitalises words and turns suggestions off. callback is invoked on
     * every submit, so it must be non-null.
     */
    public static void showInputDialog(Context context, String title, String content, final String inputHint, final MaterialDialog.InputCallback callback)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).title(title)
                .backgroundColor(ContextCompat.getColor(context, R.color.colorText))
                .contentColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .titleColor(ContextCompat.getColor(context, R.color.colorTextDark))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(inputHint, "", (dialog, input) ->  {
                    // Whitespace-only input trims to length 0 and is replaced by the default
                    // attachment name, so callback never receives an empty string. " Roof "
                    // becomes "Roof".
                    String value = input.toString().trim().length() < 1 ? context.getString(R.string.insurance_attachment_default_name) : input.toString().trim();
                    callback.onInput(dialog,value);
                });

        // Unlike the other builders, any non-null content is set here, even an empty string.
        if(content != null)
        {
            builder.content(content);
        }

        builder.show();
    }

    /**
     * Seeds the picker with the year, zero-based month and day of today. The tag names the
     * fragment in the FragmentManager.
     */
    public static void showDatePickerDialog(FragmentManager fragmentManager , Calendar today , DatePickerDialog.OnDateSetListener dateSetListener )
    {
        DatePickerDialog dpd = new DatePickerDialog.Builder(dateSetListener,
                                                            today.get(Calendar.YEAR),
                                                            today.get(Calendar.MONTH),
                                                            today.get(Calendar.DAY_OF_MONTH)).build();
        dpd.show(fragmentManager, "DatePickerDialog");
    }
}
