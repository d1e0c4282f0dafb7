/*
 * Holds process-wide static values that any class reads or writes directly, with no instance ever
 * made. The endpoint and page strings are concatenated once, when the class initialises, so the
 * base URL property has to be set before the first use of Constants; the test helper Backend sets
 * it just before that point. Reassigning BaseURL afterwards leaves every endpoint pointing at the
 * old base. The location, search and flag fields are plain mutable statics that screens set for
 * one another to read later, and the lists are single shared instances that screens fill and read.
 * stringFormat is the only method.
 */
package in.galnelix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import in.galnelix.beans.CityBeans;
import in.galnelix.beans.CitySelectionBeans;
import in.galnelix.beans.EnquiryBeans;
import in.galnelix.beans.FeedPostBeans;
import in.galnelix.beans.ImageSliderBeans;
import in.galnelix.beans.MyFeedBeans;
import in.galnelix.beans.ParticipantSelectionBean;
import in.galnelix.beans.SelectedTicketsBean;
import in.galnelix.beans.SummerCampBannerBeans;
import in.galnelix.beans.TicketTypesBean;
import in.galnelix.beans.UserFeedBeans;

/**
 * App-wide settings, the backend's URLs and the state the screens share. Every URL is built from
 * BaseURL, a setting read from the system property "galnelix.baseUrl" (default: this machine).
 */
public class Constants {

    /**
     * System.getProperty runs once, in the static initialiser, and the default applies only when
     * the property is absent. The value needs its trailing slash because each endpoint appends its
     * name directly: a base "x" without one would give "xGetCitiesList".
     */
    public static String BaseURL = System.getProperty("galnelix.baseUrl", "http://127.0.0.1:8080/");

    /** The "key" header of every API call, the web views' key and the game's "authKey" header. */
    public static String sitekey = "galnelix-android-key";
    public static String webViewToken = "galnelix-webview-key";
    public static String iplAuthKey = "galnelix-ipl-key";
    /** The "platform" param. */
    public static String device = "android";
    public static int ConnectionTimeout = 30000;
    /** The listing id of the activity centre, shown in full only in Hyderabad. */
    public static String activityCenter = "101";
    public static String GalneLixPlayLink = "https://play.google.com/store/apps/details?id=in.galnelix";

    // API endpoints
    public static String GetVersionName = BaseURL + "GetVersionName";
    public static String GetCitiesList = BaseURL + "GetCitiesList";
    public static String GetCityAreaInfo = BaseURL + "GetCityAreaInfo";
    public static String GetUserLocationPref = BaseURL + "GetUserLocationPref";
    public static String UpdateUserLocation = BaseURL + "UpdateUserLocation";
    public static String UpdateUserMobileToken = BaseURL + "UpdateUserMobileToken";
    public static String UserLogin = BaseURL + "UserLogin";
    public static String UserRegistration = BaseURL + "UserRegistration";
    public static String GetFiltersList = BaseURL + "GetFiltersList";
    public static String GetSearchFilterListings = BaseURL + "GetSearchFilterListings";
    public static String CreateNewAlert = BaseURL + "CreateNewAlert";
    public static String UpdateAlert = BaseURL + "UpdateAlert";
    public static String DeleteAlert = BaseURL + "DeleteAlert";
    public static String GetAlertsList = BaseURL + "GetAlertsList";
    public static String GetKeywordSearch = BaseURL + "GetKeywordSearch";
    public static String GetHashTagSearch = BaseURL + "GetHashTagSearch";
    public static String GetListingDetails = BaseURL + "GetListingDetails";
    public static String GetEventDetails = BaseURL + "GetEventDetails";
    public static String PostLike = BaseURL + "PostLike";
    public static String PostUnLike = BaseURL + "PostUnLike";
    public static String PostEventLike = BaseURL + "PostEventLike";
    public static String PostEventUnLike = BaseURL + "PostEventUnLike";
    public static String PostReview = BaseURL + "PostReview";
    public static String PostEditReview = BaseURL + "PostEditReview";
    public static String PostEventReview = BaseURL + "PostEventReview";
    public static String PostEditEventReview = BaseURL + "PostEditEventReview";
    public static String UserFeed = BaseURL + "UserFeed";
    public static String AddPost = BaseURL + "AddPost";
    public static String StatusMediaPreview = BaseURL + "StatusMediaPreview";
    public static String EditFeedPost = BaseURL + "EditFeedPost";
    public static String CheckPosting = BaseURL + "CheckPosting";
    public static String MicroSite = BaseURL + "MicroSite";
    public static String FeedComments = BaseURL + "FeedComments";
    public static String EditFeedComments = BaseURL + "EditFeedComments";
    public static String FeedLikes = BaseURL + "FeedLikes";
    public static String FeedUnLike = BaseURL + "FeedUnLike";
    public static String privateMessage = BaseURL + "privateMessage";
    public static String ReportAbusePost = BaseURL + "ReportAbusePost";
    public static String DeleteFeedPost = BaseURL + "DeleteFeedPost";
    public static String PostVerificationLink = BaseURL + "PostVerificationLink";
    public static String ResendVerificationCode = BaseURL + "ResendVerificationCode";
    public static String SendMessage = BaseURL + "SendMessage";
    public static String PostEnquiry = BaseURL + "PostEnquiry";
    public static String PostAnonymousDetails = BaseURL + "PostAnonymousDetails";
    public static String GetInbox = BaseURL + "GetInbox";
    public static String GetConversationThread = BaseURL + "GetConversationThread";
    public static String PostReply = BaseURL + "PostReply";
    public static String ChangeIsReadStatus = BaseURL + "ChangeIsReadStatus";
    public static String GetMyNotifications = BaseURL + "GetMyNotifications";
    public static String SetNotificationIsRead = BaseURL + "SetNotificationIsRead";
    public static String GetUnReadNotifyCount = BaseURL + "GetUnReadNotifyCount";
    public static String GetTicketTypes = BaseURL + "GetTicketTypes";
    public static String GetListingTicketTypes = BaseURL + "GetListingTicketTypes";
    public static String GetListTicketDisableDates = BaseURL + "GetListTicketDisableDates";
    public static String GetAvailableTicketsForDailyTkt = BaseURL + "GetAvailableTicketsForDailyTkt";
    public static String GetTicketColumnDetails = BaseURL + "GetTicketColumnDetails";
    public static String GetOrderSummary = BaseURL + "GetOrderSummary";
    public static String GetListingOrderSummary = BaseURL + "GetListingOrderSummary";
    public static String GetPaymentSummary = BaseURL + "GetPaymentSummary";
    public static String GetMyTickets = BaseURL + "GetMyTickets";
    public static String GetMyPayments = BaseURL + "GetMyPayments";
    public static String PostTicketOrder = BaseURL + "PostTicketOrder";
    public static String PostFeePayment = BaseURL + "PostFeePayment";
    public static String UserAuthNGetHome = BaseURL + "UserAuthNGetHome";
    public static String GetMatchesByWeek = BaseURL + "GetMatchesByWeek";
    public static String UpdateMatchByUser = BaseURL + "UpdateMatchByUser";
    public static String GetLeaderBoardInfoByWeek = BaseURL + "GetLeaderBoardInfoByWeek";
    public static String GetHomeFeed = BaseURL + "GetHomeFeed";
    public static String PostFeedback = BaseURL + "PostFeedback";

    // Web pages
    public static String LoadWebView = BaseURL + "LoadWebView";
    public static String HowToPlay_Results = BaseURL + "HowToPlay_Results";
    public static String PrintTickets = BaseURL + "PrintTickets";
    public static String PrintListTickets = BaseURL + "PrintListTickets";
    public static String PrintPayments = BaseURL + "PrintPayments";
    public static String AboutURL = BaseURL + "About";
    public static String TermsURL = BaseURL + "Terms";
    public static String BlogURL = BaseURL + "Blog";
    public static String ServicesURL = BaseURL + "Services";
    public static String GalneLixStore = BaseURL + "GalneLixStore";
    public static String DownloadCenter = BaseURL + "DownloadCenter";

    // Location state
    public static String latitude = "", longitude = "", tempLatitude = "", tempLongitude = "";
    /**
     * The chosen city as ID, name and area, all empty until a screen stores a city.
     */
    public static String strCityID = "", strCityName = "", strAreaName = "";
    /**
     * A second set of the same three values, also starting empty and kept apart from the strCity
     * fields, so writing one set leaves the other unchanged.
     */
    public static String tempCityID = "", tempCityName = "", tempAreaName = "";

    // Search state: "0" means all areas / categories, strListingType "0" events, "1" schools, "2" activities
    public static String strAreaFilter = "0", strCategoryFilter = "0", strListingType = "0";
    /**
     * These start empty, unlike the "0" defaults of the area, category and listing type filters
     * above.
     */
    public static String strSearchQuery = "", strCategory = "", strEventTypeFilter = "", strAgeGroupFilter = "";
    /**
     * The start and end dates are kept as strings, in whatever format the code that sets them
     * uses.
     */
    public static String streStartDate = "", streEndDate = "", sortFilter = "";
    /**
     * isGlobal and isFeatured default to the string "0", while featured starts empty.
     */
    public static String isGlobal = "0", isFeatured = "0", featured = "";
    public static String activityName = "";

    // Flags
    public static boolean reload, myFeedReload, userFeedReload, fromUserFeed, hashTagSearch;
    /**
     * Java gives these static booleans false and the ints below 0 until a screen sets them;
     * nothing in this class resets them, so a flag stays as last written until some code clears
     * it.
     */
    public static boolean applyFilter, clearFilter, comment, signedIn, isParticipantAdded;
    /**
     * Both start at 0.
     */
    public static int scrollPosition, participantsCount;

    // Tickets: "1" when the handling charge and tax apply, and the tax rate
    public static String IHC = "0";
    /**
     * Starts at 0.0 until set; with IHC at its "0" default the handling charge and tax are off
     * until a response changes it to "1".
     */
    public static double tax;

    // Lists handed between screens
    public static ArrayList<CityBeans> arrayList_CityBeans = new ArrayList<>();
    /**
     * Each list is one instance created at class load and shared by every screen; adding to it
     * appends to whatever an earlier screen left, so a refill needs a clear first.
     */
    public static ArrayList<CitySelectionBeans> arrayList_CitySelectionBeans = new ArrayList<>();
    public static ArrayList<FeedPostBeans> arrayList_FeedPostBeans = new ArrayList<>();
    public static ArrayList<UserFeedBeans> arrayList_UserFeedBeans = new ArrayList<>();
    public static ArrayList<MyFeedBeans> arrayList_MyFeedBeans = new ArrayList<>();
    public static ArrayList<ImageSliderBeans> arrayList_ImageSliderBeans = new ArrayList<>();
    public static ArrayList<SummerCampBannerBeans> arrayList_SummerCampBannerBeans = new ArrayList<>();
    public static ArrayList<EnquiryBeans> arrayList_EnquiryBeans = new ArrayList<>();
    public static ArrayList<TicketTypesBean> arrayList_TicketTypesBean = new ArrayList<>();
    public static ArrayList<SelectedTicketsBean> arrayList_selectedTicketsBean = new ArrayList<>();
    public static ArrayList<ParticipantSelectionBean> arrayList_ParticipantSelectionBean = new ArrayList<>();
    /**
     * Each participant is held as a map of string keys to string values, one map per participant.
     */
    public static ArrayList<HashMap<String, String>> arrayList_Participants = new ArrayList<>();
    public static HashMap<String, String> map_arrayList = new HashMap<>();

    /** An amount with two decimals. */
    public static String stringFormat(double amount) {
        // Locale.US keeps the decimal point a point whatever the device locale, so 12.5 gives
        // "12.50" and 3.456 rounds to "3.46"; under a locale that uses commas the plain format
        // call would give "12,50".
        return String.format(Locale.US, "%.2f", amount);
    }
}
