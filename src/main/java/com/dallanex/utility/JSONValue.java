/*
 * Holds two fixed JSON texts as public static String fields: a login response and a user profile
 * response. Nothing in the class parses or builds them, and because neither field is final, any
 * code can reassign them.
 */
package com.dallanex.utility;

public class JSONValue {

    /**
     * A token-style login response with an access token, expiry fields, token type, user ID and
     * user name, and flags for email confirmation, admin status, role and permission level.
     */
    public static String PERFORMLOGINRESPONSE=
            "{\n" +
            "    \"access_token\": \"ACCESS_TOKEN_PLACEHOLDER\",\n" +
            "    \"expires\": \"0001-01-01T00:00:00\",\n" +
            "    \"expires_in\": 1209599,\n" +
            "    \"issued\": \"0001-01-01T00:00:00\",\n" +
            "    \"token_type\": \"bearer\",\n" +
            "    \"userId\": \"fff74d82-3bcb-4451-8bef-e37c7ab99032\",\n" +
            "    \"userName\": \"sample.user@mail.example\",\n" +
            "    \"emailconfirmed\": true,\n" +
            "    \"IsAdmin\": false,\n" +
            "    \"AdminRole\": null,\n" +
            "    \"PermissionLevel\": 0\n" +
            "}";

    /**
     * A single-line user profile. It nests a "userplan" object, with planid 1 named Trial, and a
     * "business" array with one entry whose id matches "currentbusinessid". Its created and
     * last-login dates follow the dd/MM/yyyy pattern of DateUtils.DATE_FORMAT_2, and the plan
     * expiry follows DATE_FORMAT_6.
     */
    public static String USERINFO="{\"userid\":\"fff74d82-3bcb-4451-8bef-e37c7ab99032\",\"email\":\"sample.user@mail.example\",\"emailconfirmed\":true,\"loginprovider\":\"\",\"firstname\":\"Sample Updated \",\"lastname\":\"User\",\"currentbusinessid\":163,\"profileimageurl\":\"https://storage.example/profileimages/fff74d82-3bcb-4451-8bef-e37c7ab99032.jpg?AWSAccessKeyId=AWS_ACCESS_KEY_ID_PLACEHOLDER&Expires=1583214367&Signature=SIGNATURE_PLACEHOLDER\",\"profileimagekey\":\"fff74d82-3bcb-4451-8bef-e37c7ab99032.jpg\",\"date_created\":\"31/01/2020\",\"LastLoginTime\":\"19/02/2020\",\"IsAdmin\":false,\"IsActive\":true,\"permissionLevel\":\"0\",\"AdminRole\":0,\"ReferralCode\":\"KGPXES\",\"ReferredBy\":\"\",\"ReferredPoints\":50,\"Language\":\"German\",\"IsPayStackConnected\":0,\"userplan\":{\"planid\":1,\"planname\":\"Trial\",\"plantype\":\"Monthly\",\"planKey\":\"PLN_trail\",\"price\":0,\"date_expire\":\"2020-03-01T10:46:23.54\",\"isactive\":false,\"planinfo\":null,\"referencenumber\":null,\"trialdays\":null,\"promocode\":\"\",\"authcode\":\"\"},\"business\":[{\"id\":163,\"city\":\"\",\"companyname\":\"Sample Company Update \",\"country\":\"Angola\",\"industry\":\"Church and Religious Organization\",\"isincorporated\":1,\"state\":\"\",\"address\":\"1 Sample Street\",\"employeesize\":\"Just me\",\"currency\":\"Euro Member Countries - €\",\"onlinepayment\":1,\"phonenumber\":\"5550100123\",\"date_created\":\"31/01/2020\",\"ownerid\":\"fff74d82-3bcb-4451-8bef-e37c7ab99032\",\"domain\":\"\",\"facebookurl\":\"\",\"twitterurl\":\"\",\"linkdinurl\":\"\",\"instagramurl\":\"\",\"logourl\":\"https://storage.example/businesslogos/fff74d82-3bcb-4451-8bef-e37c7ab99032163.jpg?AWSAccessKeyId=AWS_ACCESS_KEY_ID_PLACEHOLDER&Expires=1583214367&Signature=SIGNATURE_PLACEHOLDER\",\"service\":\"\",\"tax\":55,\"vatnumber\":\"355\",\"monthlytarget\":1250,\"estimatedmonthlyrevenue\":2500,\"Language\":\"German\",\"userroles\":[],\"connectedpayments\":[]}]}";
}
