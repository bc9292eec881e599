/*
 * Runs the home dashboard screen: a drawer menu whose choice swaps the fragment in the main
 * container, a toolbar with a chat action and unread counter, an incident badge on the activity
 * item, and an add-device button. onActivityReady builds data before the drawer, the drawer before
 * the badges, and then sends any notification carried by the launch intent to its detail screen.
 * Both changeFragment overloads record lastSelectedItem, which onDataRefreshed replays by name.
 * Streams feeding the badges are added to the inherited subscriptions collection. Back returns to
 * the dashboard first and exits only on a second press within two seconds.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.incidents.ANWBInsuranceFragment;
import com.brimelio.homeinsurance.activities.incidents.HistoryIncidentsActivity;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotLeakActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.dashboard.DashboardContainerFragment;
import com.brimelio.homeinsurance.fragments.insurance.InsuranceFragment;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyFragment;
import com.brimelio.homeinsurance.fragments.menu.ActivitiesFragment;
import com.brimelio.homeinsurance.fragments.menu.PeopleFragment;
import com.brimelio.homeinsurance.fragments.menu.SettingsFragment;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.utils.AppUtils;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;

public class OldDashboardActivity extends BaseActivity {

	/**
	 * Identifier given to the activity drawer item in initData; showBadge and hideBadge pass it to
	 * menuDrawer.updateBadge to find that item.
	 */
	public static final int MENU_ACTIVITY_ITEM = 1;
	@BindView(R.id.app_bar_underline) View toolbarUnderline;
	@BindView(R.id.toolbar_plus) ImageView plusButton;

	private Drawer menuDrawer = null;
	private ItemSelectedCallback viewPagerItemCallback;
	private PrimaryDrawerItem drawerItemActivity;
	private TextView menuNewMessageInfo;
	private Menu menu;
	/**
	 * Set by countDownOnExitBackPressed and cleared by a handler callback 2000 ms later; while it
	 * is true, the next back press exits the app.
	 */
	private boolean doubleBackToExitPressedOnce;
	/**
	 * Runs the delayed reset of doubleBackToExitPressedOnce; onDestroy clears every pending
	 * callback on it.
	 */
	private Handler handler = new Handler();
	/**
	 * Updated by viewPagerItemCallback and passed to DashboardContainerFragment.newInstance, so a
	 * rebuilt dashboard reopens the tab last shown.
	 */
	private int lastTabSelected;
	/**
	 * Name of the screen last chosen, matched against the drawer labels; initData sets it to the
	 * dashboard label, and onDataRefreshed rebuilds the screen from it.
	 */
	private String lastSelectedItem = "";
	/**
	 * Mirrors what showPlusButton and hidePlusButton last set, so shouldPlusButtonShow can apply
	 * it again.
	 */
	private boolean plusButtonVisible;

	@Override protected int getFragmentContainerId() {
		return R.id.dashboard_main_view;
	}

	@Override protected int getErrorMessageLayout() {
		return R.id.error_message_space;
	}

	@Override protected int getLayout() {
		return R.layout.old_activity_dashboard;
	}

	/**
	 * initData must run before initToolBar, because createDrawer puts drawerItemActivity into the
	 * drawer. initActiveIncidentChangeObservable must come after initToolBar, since badge updates
	 * do nothing while menuDrawer is null.
	 */
	@Override protected void onActivityReady(Bundle savedInstanceState) {
		supportChat.provideVisitorData();
		initData();
		initToolBar();
		showFirstFragment(savedInstanceState);
		prepareChatMessageCounter();
		initActiveIncidentChangeObservable();
		sendTokenIfNeeded();
		showGeoFenceMessage();
		dataManager.getGeoFenceData().updateGeoFenceState();
		handleNotificationData();
		initPlusClickListener();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		getMenuInflater().inflate(R.menu.old_menu_archived, menu);
		// An empty name fails isSecondItemVisible, so the second action starts hidden until the
		// activity screen is chosen.
		getChangeMenuSecondItem("");
		prepareIntercomMenuItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The second item is titled with the activity label only while the activity screen shows,
		// so this title check opens the incident history from that screen only. The click is
		// consumed either way.
		if (id == R.id.action_second_item) {
			if (getString(R.string.drawer_menu_item_activity).equalsIgnoreCase(item.getTitle()
					.toString())) {
				startActivity(new Intent(this, HistoryIncidentsActivity.class));
			}
			return true;

		} else if (id == R.id.action_intercom) {
			supportChat.showChat();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override protected void onStart() {
		super.onStart();
		if (isHomeNameOnToolBar()) {
			setToolbarTitle(PrepareDataHelper.getHomeName(dataManager.getDataContainer()
					.getSelectedHome(), dataManager.getCurrentUser()), true);
		}

		// The drawer position comes from this extra, and -1 means it is absent. The extra is
		// removed once handled, so a later onStart with the same intent keeps the current screen.
		Integer actionMenuItem = getIntent().getIntExtra("is_wifi_update", -1);
		if (actionMenuItem != -1) {
			getIntent().removeExtra("is_wifi_update");
			// selectMenuItem does nothing when no drawer was built (landscape), but the fragment
			// below still changes.
			selectMenuItem(actionMenuItem);
			changeFragment(actionMenuItem);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Drops a pending reset of the double-back flag so it cannot run after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override protected void onResume() {
		super.onResume();
		supportChat.startMessageReceiver();
		// Redraws the chat badge with the current count on every resume, alongside the receiver
		// started above.
		showUnreadMessagesBadge(supportChat.getUnreadMessagesCounter());
	}

	@Override protected void onPause() {
		super.onPause();
		supportChat.stopMessageReceiver();
	}

	@Override protected void onDataRefreshed() {
		super.onDataRefreshed();
		// Replays the last choice through the name-based overload, which also restores the toolbar
		// title and second action.
		changeFragment(new StringHolder(lastSelectedItem));
		supportChat.provideVisitorData();
	}

	private void initPlusClickListener() {
		plusButton.setOnClickListener(new OnSingleClickListener() {
			@Override public void onSingleClick(View v) {
				// The plus button only starts the device install flow; it carries no data.
				openAddDeviceView();
			}
		});
	}

	private void openAddDeviceView() {
		startActivity(new Intent(this, InstallNewDeviceActivity.class));
	}

	/**
	 * Public so other code can move the drawer highlight; it is a no-op in landscape, where no
	 * drawer exists.
	 */
	public void selectMenuItem(int menuItem) {
		if (menuDrawer != null) {
			menuDrawer.setSelection(menuItem);
		}
	}

	private void handleNotificationData() {
		// Categories not listed in the switch open nothing, yet the extra is still removed below,
		// so the intent does not route the same notification again.
		NotificationData notificationData = getIntent().getParcelableExtra("notification.action.notification.data");
		if (notificationData != null) {
			switch (notificationData.getCategory()) {
				case Incident:
					openIncidentDetail(notificationData);
					break;
				case DeadDevice:
					openDeadDeviceDetails(notificationData);
					break;
				case MotionEvent:
					handleMotionEvent(notificationData);
					break;
				case SMART_CAM:
					openSmartCamEventPlayback(notificationData);
					break;
				case LEAKBOT:
					getLeakbotData(notificationData);
					break;
			}
			getIntent().removeExtra("notification.action.notification.data");
		}
	}

	private void getLeakbotData(NotificationData notificationData) {
		// Both the thing id and the home id are needed for the API call; if either is null nothing
		// happens.
		if (notificationData.getId() != null && notificationData.getHomeId() != null) {
			subscriptions.add(apiClient.getThing(notificationData.getId(), notificationData.getHomeId())
					.subscribe(new Subscriber<Thing>() {
						@Override public void onCompleted() {}

						@Override public void onError(Throwable e) {
							// A failed fetch ends the subscription quietly, and no screen opens.
							unsubscribe();
						}

						@Override public void onNext(Thing thing) {
							Intent intent = new Intent(getApplicationContext(), LeakBotLeakActivity.class);
							Bundle b = new Bundle();
							b.putParcelable(LeakBotLeakActivity.THING_DATA_KEY, thing);
							intent.putExtras(b);
							startActivity(intent);
						}
					}));
		}
	}

	private void openDeadDeviceDetails(NotificationData notificationData) {
		if (notificationData.getId() != null) {
			// Looks the device up in locally held data rather than the API; if it is not there,
			// nothing opens.
			Thing thing = dataManager.getDataContainer().getThingById(notificationData.getId());
			if (thing != null) {
				openDeviceDetailsActivity(thing);
			}
		}
	}

	private void openDeviceDetailsActivity(Thing thing) {
		// Only a "Leak sensor" whose summary status is "warning" or "danger" opens the leak
		// screen. For example, a leak sensor with status "ok", or with no state or summary, goes
		// to the regular details screen.
		if(thing.getGenericType().equals("Leak sensor")){
			if(thing.getThingState() != null && thing.getThingState().getSummary() != null &&
					thing.getThingState().getSummary().getStatus() != null &&
				(thing.getThingState().getSummary().getStatus().equals("warning")  ||
					thing.getThingState().getSummary().getStatus().equals("danger") ) ){
				Intent thingIntent = new Intent(this, LeakBotLeakActivity.class);
				Bundle b = new Bundle();
				b.putParcelable(LeakBotLeakActivity.THING_DATA_KEY, thing);
				thingIntent.putExtras(b);
				startActivity(thingIntent);
			}
			else{
				// regular devices
				startRegularDeviceDetails(thing);
			}

		} // regular devices
		else
			startRegularDeviceDetails(thing);

	}

	private void startRegularDeviceDetails(Thing thing){
		Intent thingIntent = new Intent(this, DeviceDetailActivity.class);
		Bundle b = new Bundle();
		// DeviceDetailActivity receives the thing under the "thing.data" key.
		b.putParcelable("thing.data", thing);
		thingIntent.putExtras(b);
		startActivity(thingIntent);
	}

	private void openIncidentDetail(NotificationData notificationData) {
		if (notificationData.getId() != null) {
			// Only active incidents are searched, so a notification for an incident that is no
			// longer active opens nothing.
			Incident incident = dataManager.getDataContainer().getActiveIncidentById(notificationData.getId());
			if (incident != null) {
				Intent intent = new Intent(this, IncidentsLogActivity.class);
				intent.putExtra("incident.data", incident);
				intent.putExtra("incident.notification.open", true);
				startActivity(intent);
			}
		}
	}

	private void handleMotionEvent(NotificationData notificationData) {
		if (notificationData.getId() != null) {
			// The event is fetched for the home currently held in the data container, not a home
			// id from the notification.
			subscriptions.add(apiClient.getEvent(dataManager.getDataContainer().getHomeId(), notificationData.getId())
					.subscribe(new Subscriber<Event>() {
						@Override public void onCompleted() {}
						@Override public void onError(Throwable e) {
							unsubscribe();
						}
						@Override public void onNext(Event event) {
							prepareOnClickCameraEvent(event);
						}
					}));
		}
	}

	private void openSmartCamEventPlayback(NotificationData notificationData) {
		Intent intent = new Intent(this, HualaiCameraStreamActivity.class);
		// The whole notification is passed on, and the stream screen reads what it needs from it.
		intent.putExtra("notification.action.notification.data", notificationData);
		startActivity(intent);
	}


	private void prepareOnClickCameraEvent(final Event event) {
		final Thing thing = getEventThing(event);
		// Only camera things that are not Netatmo cameras are handled. The stream start is the
		// event's recorded time, and CameraDataHelper.isStreamAvailable compares it with now. When
		// it returns false, nothing opens.
		if (thing != null && CameraDataHelper.isCameraThing(thing) && !CameraDataHelper.isNetatmoCamera(thing)) {
			long startStreamMillis = DateHelper.parserAllDateFormats(event.getRecorded()).getTime();
			long currentMillis = Calendar.getInstance().getTimeInMillis();
			if (CameraDataHelper.isStreamAvailable(currentMillis, startStreamMillis)) {
				Intent goToCameraStream = new Intent(this, CameraStreamActivity.class);
				goToCameraStream.putExtra("camera.data.id", thing.getId());
				goToCameraStream.putExtra("camera.start.stream.info", startStreamMillis);
				startActivity(goToCameraStream);
			}
		}
	}

	private Thing getEventThing(Event event) {
		// A missing metadata object or data container raises NullPointerException here; returning
		// null makes the caller skip the event.
		try {
			return (dataManager.getDataContainer()
					.getThingById(event.getMetadata().getThingId()));
		} catch (NullPointerException e) {
			return null;
		}
	}
	private void initData() {
		lastSelectedItem = getString(R.string.drawer_menu_item_dashboard);
		drawerItemActivity = prepareMenuItem(getString(R.string.drawer_menu_item_activity), R.drawable.nav_event_history).withIdentifier(MENU_ACTIVITY_ITEM);
		// Keeps the tab index the dashboard reports so later rebuilds can pass it back.
		viewPagerItemCallback = (currentTab, tabTitle) -> lastTabSelected = currentTab;
	}

	private void initActiveIncidentChangeObservable() {
		// Seeds the badge from the current list, so it is correct before the stream first emits.
		updateBadge(dataManager.getDataContainer().getActiveIncidents().size());

		Subscription incidentsSubscription = dataManager.getDataContainer()
				.getActiveIncidentObservable()
				.subscribe(new Subscriber<List<Incident>>() {
					@Override public void onCompleted() {
					}

					// Errors are ignored, so the badge keeps its last value.
					@Override public void onError(Throwable e) {
					}

					@Override public void onNext(List<Incident> incidents) {
						updateBadge(incidents.size());
					}
				});
		subscriptions.add(incidentsSubscription);
	}

	/**
	 * For example, 0 incidents clears the badge text, and 3 shows a red "3" on the activity item.
	 */
	private void updateBadge(int incidentsSize) {
		if (incidentsSize < 1) {
			hideBadge(drawerItemActivity, MENU_ACTIVITY_ITEM);
		} else {
			showBadge(drawerItemActivity, MENU_ACTIVITY_ITEM, String.valueOf(incidentsSize));
		}
	}

	private void initToolBar() {
		toolbarUnderline.setVisibility(View.GONE);
		// In landscape the toolbar is hidden and no drawer is built. menuDrawer then stays null,
		// and every drawer-dependent method in this class skips its work.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (toolbar != null) {
				toolbar.setVisibility(View.GONE);
			}
		} else {
			createDrawer();
			initToolbarText();
		}
	}

	private void showFirstFragment(Bundle savedInstanceState) {
		// After recreation the fragment manager restores the previous fragment itself;
		// initToolbarText then reads its tag to pick the title.
		if (savedInstanceState == null) {
			replaceFragment(DashboardContainerFragment.newInstance(lastTabSelected, viewPagerItemCallback), DashboardContainerFragment.TAG, false);
		}
	}

	private void prepareChatMessageCounter() {
		Subscription messageCounterSubscription = supportChat.getUnreadMessagePublisher()
				.subscribe(unreadMessagesCount -> {
					// Hops to the main thread before touching the badge view; the TimerTask is
					// only used as a Runnable here.
					runOnUiThread(new TimerTask() {
						@Override public void run() {
							showUnreadMessagesBadge(unreadMessagesCount);
						}
					});
				});
		subscriptions.add(messageCounterSubscription);
	}

	private void showUnreadMessagesBadge(int unreadMessagesCount) {
		if (menuNewMessageInfo != null) {
			// A zero count hides the badge with INVISIBLE, which keeps its space in the layout,
			// while the text is still written.
			menuNewMessageInfo.setVisibility(unreadMessagesCount > 0 ? View.VISIBLE : View.INVISIBLE);
			menuNewMessageInfo.setText(String.valueOf(unreadMessagesCount));
		}
	}

	private void createDrawer() {
		menuDrawer = new DrawerBuilder().withActivity(this).withToolbar(toolbar).withHasStableIds
				(true).addDrawerItems(prepareMenuItems()).withOnDrawerItemClickListener((view, i,
				iDrawerItem) -> {
			// The clicked item's display name drives changeFragment. Returning false lets the
			// drawer finish its own click handling, such as closing. The sticky item uses the exit
			// label, so choosing it reaches the exit branch of changeFragment.
			if (iDrawerItem instanceof Nameable) {
				String text = ((Nameable) iDrawerItem).getName().getText(OldDashboardActivity.this);
				changeFragment(new StringHolder(text));
			}
			return false;
		}).addStickyDrawerItems(new PrimaryDrawerItem().withTypeface(getTypeface())
				.withName(R.string.exit).withTextColor(ContextCompat.getColor(this, R.color.colorMainMenuBackgroundItem))).build();
		menuDrawer.getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override public void onDrawerOpened(View drawerView) {
				// Opening the drawer hides the error message, and closing it calls
				// changeNetworkBottomSheet.
				hideErrorMessage();
			}

			@Override public void onDrawerClosed(View drawerView) {
				changeNetworkBottomSheet();
			}

			@Override public void onDrawerStateChanged(int newState) {
			}
		});
	}

	private IDrawerItem[] prepareMenuItems() {
		// Positions are fixed: 0 dashboard, 1 activity, 2 people, 3 insurance, 4 settings. This is
		// the numbering changeFragment(int) uses, and the two variants differ only in the settings
		// icon.
		IDrawerItem menuItems[] = new IDrawerItem[5];

		if (FlavorsUtils.isANWBAppVariant()) {
			menuItems[0] = prepareMenuItem(getString(R.string.drawer_menu_item_dashboard), R.drawable.nav_dashboard);
			menuItems[1] = drawerItemActivity;
			menuItems[2] = prepareMenuItem(getString(R.string.drawer_menu_item_people), R.drawable.nav_profile);
			menuItems[3] = prepareMenuItem(getString(R.string.drawer_menu_item_insurance), R.drawable.nav_incidents);
			menuItems[4] = prepareMenuItem(getString(R.string.drawer_menu_item_settings), R.drawable.nav_settings);
		} else {
			menuItems[0] = prepareMenuItem(getString(R.string.drawer_menu_item_dashboard), R.drawable.nav_dashboard);
			menuItems[1] = drawerItemActivity;
			menuItems[2] = prepareMenuItem(getString(R.string.drawer_menu_item_people), R.drawable.nav_profile);
			menuItems[3] = prepareMenuItem(getString(R.string.drawer_menu_item_insurance), R.drawable.nav_incidents);
			menuItems[4] = prepareMenuItem(getString(R.string.drawer_menu_item_settings), R.drawable.settings_icon);
		}
		return menuItems;
	}

	private PrimaryDrawerItem prepareMenuItem(String name, int iconId) {
		// The icon is tinted with the menu text colour; a null drawable is passed to withIcon
		// untinted.
		Drawable icon = ContextCompat.getDrawable(this, iconId);
		if (icon != null) {
			icon.setColorFilter(ContextCompat.getColor(this, R.color.colorMainMenuBackgroundItem), PorterDuff.Mode.SRC_ATOP);
		}
		return new PrimaryDrawerItem().withTypeface(getTypeface()).withName(name).withTextColor(ContextCompat.getColor(this, R.color.colorMainMenuBackgroundItem)).withIcon(icon);
	}

	private Typeface getTypeface() {
		// The ANWB variant loads its font resource, and the others use TextFont.NORMAL.
		return (FlavorsUtils.isANWBAppVariant()) ? ResourcesCompat.getFont(this, R.font.sf_ui_text_regular) : TextFont.NORMAL.asTypeface(this);
	}

	/**
	 * Example from the People screen: the first back selects position 0, whose listener swaps to
	 * the dashboard, then clears the selection silently. The second back finds position -1, shows
	 * the toast and starts the countdown. A third within 2000 ms exits. An open drawer is closed
	 * first.
	 */
	@Override public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			AppUtils.exitApplication(this);
		} else {
			shouldPlusButtonShow();
			if (menuDrawer == null || menuDrawer.getCurrentSelectedPosition() == -1) {
				countDownOnExitBackPressed();
			} else if (menuDrawer.isDrawerOpen()) {
				menuDrawer.closeDrawer();
			} else {
				menuDrawer.setSelectionAtPosition(0, true);
				menuDrawer.setSelectionAtPosition(-1, false);
			}
		}
	}

	private void showBadge(PrimaryDrawerItem drawerItem, final long itemId, String badgeValue) {
		if (menuDrawer != null) {
			// The style is set on the item object, then updateBadge finds the item by identifier
			// and sets its text.
			drawerItem.withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE)
					.withColorRes(R.color.colorRed));
			menuDrawer.updateBadge(itemId, new StringHolder(badgeValue));
		}
	}

	private void hideBadge(PrimaryDrawerItem drawerItem, final long itemId) {
		// Hiding means an empty badge string; any exception from the drawer here is swallowed.
		try {
			if (menuDrawer != null) {
				drawerItem.withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE));
				menuDrawer.updateBadge(itemId, new StringHolder(""));
			}
		} catch (Exception ignore) {
		}
	}

	private void changeFragment(StringHolder menuItemName) {
		// lastSelectedItem and the second action are updated before the swap, so they follow the
		// chosen name even for the intercom entry, which opens chat without changing fragment. Any
		// unmatched name, including an empty one, shows the dashboard with the underline hidden.
		toolbarUnderline.setVisibility(View.VISIBLE);
		lastSelectedItem = menuItemName.getText().toString();
		getChangeMenuSecondItem(menuItemName.getText().toString());

		if (menuItemName.getText().equals(getString(R.string.drawer_menu_item_intercom))) {
			supportChat.showChat();
		} else if (menuItemName.getText().equals(getString(R.string.drawer_menu_item_activity))) {
			replaceFragment(ActivitiesFragment.newInstance(), ActivitiesFragment.TAG, false);
			hidePlusButton();
		} else if (menuItemName.getText().equals(getString(R.string.drawer_menu_item_people))) {
			replaceFragment(PeopleFragment.newInstance(), PeopleFragment.TAG, false);
			hidePlusButton();
		} else if (menuItemName.getText().equals(getString(R.string.drawer_menu_item_insurance))) {
			if (!FlavorsUtils.isANWBAppVariant()) {
				// InsuranceFragment is stored under PolicyFragment.TAG, which is the tag
				// initToolbarText looks for to title the insurance screen.
				replaceFragment(InsuranceFragment.newInstance(), PolicyFragment.TAG, false);
				hidePlusButton();
			} else {
				replaceFragment(ANWBInsuranceFragment.newInstance(), PolicyFragment.TAG, false);
				hidePlusButton();
			}
		} else if (menuItemName.getText().equals(getString(R.string.drawer_menu_item_settings))) {
			replaceFragment(SettingsFragment.newInstance(), SettingsFragment.TAG, false);
			hidePlusButton();
		} else if (menuItemName.getText().equals(getString(R.string.exit))) {
			AppUtils.exitApplication(this);
		} else {
			toolbarUnderline.setVisibility(View.GONE);
			replaceFragment(DashboardContainerFragment.newInstance(lastTabSelected, viewPagerItemCallback), DashboardContainerFragment.TAG, false);
		}
		if (!menuItemName.getText().equals(getString(R.string.drawer_menu_item_intercom))) {
			boolean isDashboard = menuItemName.getText()
					.toString()
					.equalsIgnoreCase(getString(R.string.drawer_menu_item_dashboard));
			// The dashboard is titled with the home name, and every other screen with its menu
			// label.
			setToolbarTitle(isDashboard ? PrepareDataHelper.getHomeName(dataManager.getDataContainer()
					.getSelectedHome(), dataManager.getCurrentUser()) : menuItemName.getText()
					.toString(), isDashboard);
		}
	}

	/**
	 * Uses the same numbering as prepareMenuItems, and anything outside 1 to 4 shows the
	 * dashboard. Unlike the name-based overload, it leaves the toolbar title and the plus button
	 * as they are.
	 */
	private void changeFragment(int menuItemName) {
		// Numbers outside 1 to 4 reach the dashboard branch, which hides the underline again.
		toolbarUnderline.setVisibility(View.VISIBLE);

		if (menuItemName == 1) {
			lastSelectedItem = getString(R.string.drawer_menu_item_activity);
			replaceFragment(ActivitiesFragment.newInstance(), ActivitiesFragment.TAG, false);
		} else if (menuItemName == 2) {
			lastSelectedItem = getString(R.string.drawer_menu_item_people);
			replaceFragment(PeopleFragment.newInstance(), PeopleFragment.TAG, false);
		} else if (menuItemName == 3) {
			lastSelectedItem = getString(R.string.drawer_menu_item_insurance);
			if (!FlavorsUtils.isANWBAppVariant()) {
				replaceFragment(InsuranceFragment.newInstance(), PolicyFragment.TAG, false);
			} else {
				replaceFragment(ANWBInsuranceFragment.newInstance(), PolicyFragment.TAG, false);
			}
		} else if (menuItemName == 4) {
			lastSelectedItem = getString(R.string.drawer_menu_item_settings);
			replaceFragment(SettingsFragment.newInstance(), SettingsFragment.TAG, false);
		} else {
			lastSelectedItem = getString(R.string.drawer_menu_item_dashboard);
			toolbarUnderline.setVisibility(View.GONE);
			replaceFragment(DashboardContainerFragment.newInstance(lastTabSelected, viewPagerItemCallback), DashboardContainerFragment.TAG, false);
		}
	}

	private void initToolbarText() {
		// Reads the tags of fragments that survived recreation, in this order, and falls back to
		// the home name when none is found.
		Fragment activityFragment = getSupportFragmentManager().findFragmentByTag(ActivitiesFragment.TAG);
		Fragment peopleFragment = getSupportFragmentManager().findFragmentByTag(PeopleFragment.TAG);
		Fragment insuranceFragment = getSupportFragmentManager().findFragmentByTag(PolicyFragment.TAG);
		Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG);

		if (activityFragment != null) {
			setToolbarTitle(getString(R.string.drawer_menu_item_activity));
		} else if (peopleFragment != null) {
			setToolbarTitle(getString(R.string.drawer_menu_item_people));
		} else if (insuranceFragment != null) {
			setToolbarTitle(getString(R.string.drawer_menu_item_insurance));
		} else if (settingsFragment != null) {
			setToolbarTitle(getString(R.string.drawer_menu_item_settings));
		} else {
			setToolbarTitle(PrepareDataHelper.getHomeName(dataManager.getDataContainer()
					.getSelectedHome(), dataManager.getCurrentUser()), true);
		}
	}

	private void countDownOnExitBackPressed() {
		doubleBackToExitPressedOnce = true;
		// Warns once; the flag set above turns the next back within 2000 ms into an exit.
		Toast.makeText(this, getString(R.string.dashboard_double_click_to_exit_message), Toast
				.LENGTH_SHORT).show();
		handler.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
	}

	private void getChangeMenuSecondItem(String fragment) {
		if (menu != null) {
			boolean visible = isSecondItemVisible(fragment);
			// The second action shows only on the activity screen. It is titled with that name so
			// onOptionsItemSelected can match it, and it gets the folder icon.
			MenuItem item = menu.findItem(R.id.action_second_item).setVisible(visible);
			if (visible) {
				item.setTitle(fragment);
				item.setIcon(getMenuIcon(fragment));
			}
		}
	}

	private boolean isSecondItemVisible(String fragment) {
		return fragment.equals(getString(R.string.drawer_menu_item_activity));
	}

	private int getMenuIcon(String fragment) {
		return fragment.equals(getString(R.string.drawer_menu_item_activity)) ? R.drawable
				.ic_folder_white_24dp : R.drawable.ic_add_white_24dp;
	}

	private void prepareIntercomMenuItem() {
		if (menu != null) {
			MenuItem chatMenuItem = menu.findItem(R.id.action_intercom);
			// Taps on a custom action view are not delivered to onOptionsItemSelected, so the view
			// gets its own listener to open chat.
			View customActionIntercomView = chatMenuItem.getActionView();
			if (customActionIntercomView != null) {
				menuNewMessageInfo = (TextView) customActionIntercomView.findViewById(R.id.menu_badge_counter);
				if (menuNewMessageInfo != null) {
					// Shows the count known when the menu is built.
					menuNewMessageInfo.setVisibility(supportChat.getUnreadMessagesCounter() > 0 ? View.VISIBLE : View.INVISIBLE);
					// The current count until showUnreadMessagesBadge writes a newer one.
					menuNewMessageInfo.setText(String.valueOf(supportChat.getUnreadMessagesCounter()));
				}
				customActionIntercomView.setOnClickListener(v -> supportChat.showChat());
			}
		}
	}

	private void shouldPlusButtonShow() {
		// Applies the stored state again; each branch also rewrites the flag to the same value.
		if (plusButtonVisible) {
			showPlusButton();

		} else {
			hidePlusButton();
		}
	}

	public void showPlusButton() {
		// Public so fragments or callers can show the button; the flag is kept in step for
		// shouldPlusButtonShow.
		plusButton.setVisibility(View.VISIBLE);
		plusButtonVisible = true;
	}

	public void hidePlusButton() {
		// Called by changeFragment for every non-dashboard screen, which hides the button there.
		plusButton.setVisibility(View.GONE);
		plusButtonVisible = false;
	}

}
