/*
 * Holds integer request codes, 200 and 201, for the add-contact and add-user requests.
 */
package com.brimelio.homeinsurance.constances;

public class Codes {
    public static int CODE_ADD_CONTACT = 200;
    public static int CODE_ADD_USER = 201;
}
