/*
 * Builds each server endpoint address by appending a fixed path name to BASE_URL. Every constant
 * is computed once when the class is first loaded. A system property meant to redirect the app
 * must therefore be set before any of these fields is read, because later changes are not picked
 * up.
 */
package com.evbevio.ownstores.Variables;

public class Constant {
    // The API's address: the Java system property "ownstores.base_url" when set (a test or a
    // local run points it at its own server), else the store's server.
    static final String BASE_URL = System.getProperty("ownstores.base_url", "http://203.0.113.10/api/v1/");
    /**
     * Plain concatenation adds no separator, so the base must end in "/". A base ending in "v1"
     * without the slash would turn this into "v1maincategory" instead of "v1/maincategory".
     */
    public static final String CATEGORY_URL = BASE_URL + "maincategory";
    public static final String SUBCATEGORY_URL = BASE_URL + "subcategory";
    public static final String SLIDER_URL = BASE_URL + "slider";
    public static final String LOGIN_USER_URL = BASE_URL + "loginappuser";
    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String CART_URL = BASE_URL + "getcart";
    public static final String MYORDERS_URL = BASE_URL + "myorders";
    public static final String REGISTER_USER_URL = BASE_URL + "registerappuser";
    public static final String VERIFY_MOBILE_URL = BASE_URL + "verifymobile";
    public static final String VERIFY_OTP_URL = BASE_URL + "verifotp";
    public static final String REGISTER_URL = BASE_URL + "register";
    public static final String GETADDRESS_URL = BASE_URL + "getaddress";
    public static final String SETADDRESS_URL = BASE_URL + "setdefaultddress";
    public static final String ADDADDRESS_URL = BASE_URL + "addaddress";
    public static final String GETADDRESSLIST_URL = BASE_URL + "getaddresslist";
    public static final String CARTUPDATE_URL = BASE_URL + "cartupdate";
    /**
     * The base address is the same for every endpoint, so pointing BASE_URL elsewhere redirects
     * all of them together, cart, order and profile calls alike.
     */
    public static final String GETCARTCOUNT_URL = BASE_URL + "getcartcount";
    public static final String SINGLEPRODUCT_URL = BASE_URL + "productsingle";
    public static final String SUBCATEGORY_PRODUCTS_URL = BASE_URL + "productsbysubcategory";
    public static final String PRODUCTSBYTAG_URL = BASE_URL + "productsbytag";
    public static final String UPDATEPROFILE_URL = BASE_URL + "updateprofile";
    public static final String GETPROFILE_URL = BASE_URL + "getprofile";
    public static final String CHECKPINCODE_URL = BASE_URL + "checkpincode";
    public static final String SEARCHPRODUCT_URL = BASE_URL + "searchproduct";
    public static final String CHANGEPASSWORD_URL = BASE_URL + "changepassword";
    public static final String GETPARTNERDETAILS_URL = BASE_URL + "getpartnerdetails";
    public static final String PLACEORDER_URL = BASE_URL + "placeorder";
    /**
     * Two endpoints for app listings: one returns them in general, the other filters them by
     * location.
     */
    public static final String MULTIAPP_URL = BASE_URL + "getmultiapp";
    public static final String MULTIAPPBYLOCATION_URL = BASE_URL + "getownstoresappsbylocation";
    public static final String UPLOADRECEIPT_URL = BASE_URL + "uploadreceipt";
    public static final String GETPLACEORDER_URL = BASE_URL + "getreceiptupload";
    public static final String GETAPPDETAILS_URL = BASE_URL + "getappdetails";
    public static final String RELEATEDPRODUCTS_URL = BASE_URL + "relatedproducts";
}
