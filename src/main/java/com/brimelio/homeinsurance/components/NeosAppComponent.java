/*
 * Declares the singleton-scoped injection entry points: each inject overload fills the dependency
 * fields of one kind of object from the shared graph. The overload is chosen by the argument's
 * declared type, so a subclass passed in receives only the members injected for that base type.
 */
package com.brimelio.homeinsurance.components;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.hualai.HualaiInstallHelper;
import com.brimelio.homeinsurance.helpers.hualai.SmartCamArmDisarm;
import com.brimelio.homeinsurance.receivers.BaseReceiver;
import com.brimelio.homeinsurance.services.BaseJobIntentService;
import com.brimelio.homeinsurance.services.BaseService;
import com.brimelio.homeinsurance.services.FirebaseMyInstanceIdService;
import com.brimelio.homeinsurance.services.FirebaseNotificationService;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraSettingsViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel;

import javax.inject.Singleton;

/**
 * The scope annotation ties single-instance bindings to the lifetime of one component object.
 */
@Singleton
public interface NeosAppComponent {

  void inject(NeosApplication application);

  /**
   * Fills seven fields of an activity, the widest set of any overload in this interface.
   */
  void inject(BaseActivity baseActivity);

  void inject(BaseFragment baseFragment);

  void inject(FirebaseMyInstanceIdService firebaseMyInstanceIdService);

  void inject(FirebaseNotificationService firebaseNotificationService);

  void inject(BaseService baseService);

  void inject(BaseReceiver baseReceiver);

  void inject(BaseJobIntentService baseJobIntentService);

  void inject(HualaiCameraStreamViewModel hualaiCameraStreamViewModel);

  void inject(HualaiInstallHelper hualaiInstallHelper);

  void inject(HualaiCameraSettingsViewModel hualaiCameraSettingsViewModel);

  void inject(SmartCamArmDisarm smartCamArmDisarm);
}
