/*
 * Registers the signed-in user with the Intercom client and sends their profile, doing nothing
 * when there is no current user. The steps run in order: register by user id, set a user hash that
 * SecureHelper computes from the email and the key from KeyUtils, then build attributes from the
 * current user and the selected home in the DataManager's data container and push them with
 * updateUser.
 */
package com.brimelio.homeinsurance.helpers;

import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

public class IntercomHelper {

    public static void registerIntercomUser(DataManager dataManager) {
        if (dataManager.getCurrentUser() == null) {
            return;
        }
        Intercom.client().registerIdentifiedUser(Registration.create()
                .withUserId(dataManager.getCurrentUser().getId()));
        String secureMac = SecureHelper.hashMac(dataManager.getCurrentUser().getEmail(), KeyUtils.getIntercomSecret());
        Intercom.client().setUserHash(secureMac);
        UserAttributes userAttributes = new UserAttributes.Builder()
                .withName(dataManager.getCurrentUser().getFirstName() + " " + dataManager.getCurrentUser().getLastName())
                .withCustomAttribute("homes", PrepareDataHelper.prepareHomeListForIntercom(dataManager.getDataContainer().getHomesList()))
                .withCustomAttribute("last_home_used", dataManager.getDataContainer().getSelectedHome().getName())
                .withCustomAttribute("Signed_into_app", "true")
                .withCustomAttribute("owner_email", PrepareDataHelper.getHomeOwnerMail(dataManager.getDataContainer().getSelectedHome()))
                .build();
        Intercom.client().updateUser(userAttributes);
    }
}
