package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.brimelio.homeinsurance.backend.models.HomeMembership;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Room;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceViewModel;
import com.aviva.connectedhome.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers that turn backend models into display titles, filtered user lists, numbers and
 * chart data.
 */
public class PrepareDataHelper {

    /**
     * @param user from where to get name,last name or e-mail
     * @return title which consist of user name or e-mail if name is not available
     */
    public static String prepareTitleFromInvitations(Context context, User user) {
        String firstName = "";
        String lastName = "";
        String title;
        if (user == null) {
            // A null user gets the same default title as a user with no name and no e-mail.
            return context.getString(R.string.invitation_manage_default_user_name);
        } else if (isFieldEmpty(user.getFirstName()) && isFieldEmpty(user.getLastName())) {
            // if first name and last name not available, we take the e-mail
            if (isFieldEmpty(user.getEmail())) {
                // if does not have e-mail and name, we add default name in title
                title = context.getString(R.string.invitation_manage_default_user_name);
            } else {
                title = user.getEmail();
            }
        } else {
            // combine first name with last name. Separate name from last name by space if both names are available
            firstName = isFieldEmpty(user.getFirstName()) ? "" : user.getFirstName();
            lastName = isFieldEmpty(user.getLastName()) ? "" : user.getLastName();
            // The space is added only when both parts are non-empty, e.g. "Ann" + "" gives "Ann"
            // and "Ann" + "Lee" gives "Ann Lee".
            title = firstName + (firstName.length() > 0 && lastName.length() > 0 ? " " : "") + lastName;
        }
        return title;
    }

    private static boolean isFieldEmpty(String fieldValue) {
        return fieldValue == null || fieldValue.isEmpty();
    }

    /**
     * @param home instance from where to get info about accepted users
     * @param allInvitations list of all invitation that we should filter by home and pending status
     * @return List of pending(invited) and accepted users
     */
    public static List<User> prepareInvitedUsers(Home home, List<User> allInvitations) {
        if (home == null || allInvitations == null) {
            return new ArrayList<>();
        }
        // Accepted home users come first, followed by the pending invites for this home.
        List<User> result = new ArrayList<>(prepareAcceptedUsers(home));
        result.addAll(filterInvitationBuStatus(home.getId(), allInvitations,
                "pending"));
        return result;
    }

    private static List<User> prepareAcceptedUsers(Home home) {
        List<User> result = new ArrayList<>();
        // leave only users that exists and add default status. Status also used in UI for indicating.
        if (home != null && home.getUsers() != null) {
            for (User user : home.getUsers()) {
                if (user != null) {
                    // This changes the passed-in user objects, and their status is overwritten on
                    // every call.
                    user.setStatus("accepted");
                    result.add(user);
                }
            }
        }
        return result;
    }

    /**
     * @param homeId  id of the home the invites must belong to
     * @param users   list of all invitation that we should filter by home and status
     * @param inviteType - what kind of invite we should filter
     * @return filtered list of invites
     */
    private static List<User> filterInvitationBuStatus(String homeId, List<User> users, String inviteType) {
        List<User> result = new ArrayList<>();
        if (homeId != null && users != null) {
            for (User user : users) {
                // Home id and status are compared ignoring case. An invite whose home id is null
                // never matches.
                if (homeId.equalsIgnoreCase(user.getHomeId())
                        && inviteType.equalsIgnoreCase(user.getStatus())) {
                    result.add(user);
                }
            }
        }
        return result;
    }


    /**
     * @param user
     * @param home
     * @return true if user is the owner of home
     */
    public static boolean isUsersHome(User user, Home home) {
        // String.valueOf lets an owner id of any type be compared as text with the user id,
        // ignoring case.
        return user != null && home != null
                && String.valueOf(home.getOwnerId()).equalsIgnoreCase(user.getId());
    }


    /**
     * @param home
     * @param user
     * @return return nickname if it available, or name of home, or empty if does not exists
     */
    public static String getHomeName(Home home, User user) {
        if (home == null || user == null) {
            return "";
        } else if (!isUsersHome(user, home) && home.getHomeMemberships() != null && home.getHomeMemberships().size() > 0) {
            for (HomeMembership homeMembership : home.getHomeMemberships()) {
                if (homeMembership.getUserId().equals(user.getId())) {
                    // The first matching membership wins. A null nickname falls back to the home
                    // name.
                    return homeMembership.getNickname() == null ? home.getName() : homeMembership.getNickname();
                }
            }
        }
        return home.getName();
    }

    /**
     * wrapper for looped list of rooms
     *
     * @param roomName
     * @param homeId
     * @param rooms
     * @return room id or empty string
     */
    public static String getRoomIdByName(String roomName, String homeId, List<Room> rooms) {
        // Both the home id and the room name must match, ignoring case, and the first match wins.
        for (Room room : rooms) {
            if (String.valueOf(room.getHomeId()).equalsIgnoreCase(homeId)
                    && roomName.equalsIgnoreCase(room.getName())) {
                return room.getId();
            }
        }
        // Returns an empty string, not null, when no room matches.
        return "";
    }

    /**
     * This will convert string to number that is valid for Float.valueOf
     * If value is empty will return 0.
     * if some error also 0
     *
     * @param numberString
     * @return
     */
    public static float stringNumberToFloat(String numberString) {
        try {
            if (numberString == null || numberString.length() <= 0) {
                return 0;
            }
            String numberText = keepOnlyNumber(numberString);
            // Input with no digits filters down to "", which Float.valueOf rejects. That case is
            // caught below and returns 0.
            return Float.valueOf(numberText);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Function will include only digits and separators and remove all other chars
     * float number will be separated by dot - "."
     *
     * @param stringToFilter
     * @return
     */
    public static String keepOnlyNumber(String stringToFilter) {
        // Commas become dots, and the last separator is the decimal one; earlier ones separate
        // thousands. For example "EUR 12,50" gives "12.50", and "1,234.50" gives "1234.50".
        String filtered = stringToFilter.replaceAll("[^0-9.,]+", "");
        filtered = filtered.replaceAll(",", ".");
        // split drops trailing empty parts, so "5." yields one part and is returned unchanged.
        String[] splittedParts = filtered.split("\\.");
        if (splittedParts.length < 2) {
            return filtered;
        } else {
            return TextUtils.join("", Arrays.copyOfRange(splittedParts, 0, splittedParts.length - 1)) + "." + splittedParts[splittedParts.length - 1];
        }
    }

    /**
     * prepares list of insurance models to aggregated data for insurance charts
     *
     * @param viewModelList
     * @return array of int values with rounded price sum of each insurance category
     */
    public static int[] prepareInsuranceChartData(List<InsuranceViewModel> viewModelList) {
        // one slot per category, in the order of getAllInsuranceCategories
        int[] insuranceCountArray = new int[6];
        if (viewModelList != null) {
            String insuranceType;
            float insurancePrice;
            // sum prices per category
            for (InsuranceViewModel viewModel : viewModelList) {
                insuranceType = viewModel.getCategory();
                insurancePrice = viewModel.getPrice();
                // Unknown categories are counted as "Other" because default shares that case. The
                // slot indices must follow the order of getAllInsuranceCategories.
                switch (insuranceType) {
                    default:
                    case "Other":
                        // Each price is rounded before it is added, e.g. 10.4 + 10.4 sums to 20,
                        // not 21.
                        insuranceCountArray[5] += Math.round(insurancePrice);
                        break;
                    case "Home":
                        insuranceCountArray[0] += Math.round(insurancePrice);
                        break;
                    case "Motor":
                        insuranceCountArray[1] += Math.round(insurancePrice);
                        break;
                    case "Health":
                        insuranceCountArray[2] += Math.round(insurancePrice);
                        break;
                    case "Life":
                        insuranceCountArray[3] += Math.round(insurancePrice);
                        break;
                    case "Travel":
                        insuranceCountArray[4] += Math.round(insurancePrice);
                        break;
                }
            }
        }
        return insuranceCountArray;
    }

    /**
     * @return all possible insurance type names to show them for user, or fill up some default data
     */
    public static List<String> getAllInsuranceCategories() {
        // Returns a new mutable list on each call. Its order defines the chart slots used by
        // prepareInsuranceChartData.
        return new ArrayList<String>() {
            {
                add("Home");
                add("Motor");
                add("Health");
                add("Life");
                add("Travel");
                add("Other");
            }
        };
    }

    /**
     * @param fileName - potential file name value
     * @return normalized name that can be used for as file name. Only letters included.
     */
    public static String prepareFileNameForSend(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            // Drops digits, spaces and punctuation, e.g. "My file 2.pdf" gives "Myfilepdf".
            // Nothing left means the default name is used.
            String onlyLetters = fileName.replaceAll("[^a-zA-Z]+", "");
            if (onlyLetters.length() > 0) {
                return onlyLetters;
            }
        }
        return "default_file_name";
    }

    /**
     * @param homes list of home instances to get names from. separator is comma
     * @return String with all home names. Empty if none available
     */
    public static String prepareHomeListForIntercom(List<Home> homes) {
        StringBuilder homeListBuilder = new StringBuilder();
        if (homes != null && homes.size() > 0) {
            for (int i = 0; i < homes.size(); i++) {
                // The separator goes only between names, e.g. "A, B, C". Returns "" for a null or
                // empty list.
                homeListBuilder.append(i > 0 ? ", " : "").append(homes.get(i).getName());
            }
        }
        return homeListBuilder.toString();
    }

    /**
     * Searches for owner e-mail by owner id where id can be integer
     *
     * @param home
     * @return e-mail of owner
     */
    public static String getHomeOwnerMail(Home home) {
        if (home != null && home.getOwnerId() != null && home.getUsers() != null) {
            // The owner id is compared as text, ignoring case. Returns "" when there is no home,
            // no owner id or no matching user.
            String ownerId = String.valueOf(home.getOwnerId());
            for (User user : home.getUsers()) {
                if (ownerId.equalsIgnoreCase(user.getId())) {
                    return user.getEmail();
                }
            }
        }
        return "";
    }

    /**
     * @param context object whose class loader is used for accessing the resource
     * @param resourcePath path from where to read the resource as String
     * @return String result of resource or empty if cannot be load
     */
    public static String getResourceAsString(Object context, String resourcePath) {
        InputStream inputStream;
        // The resource is looked up through the class loader of the given object's class, so the
        // path is resolved from the classpath root.
        inputStream = context.getClass().getClassLoader().getResourceAsStream(resourcePath);
        if (inputStream == null) {
            return "";
        }
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String inputString;
            StringBuilder resultBuilder = new StringBuilder();
            while ((inputString = in.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no breaks between
                // them.
                resultBuilder.append(inputString);
            }
            return resultBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
