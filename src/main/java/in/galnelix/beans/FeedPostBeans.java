/*
 * Holds one feed post as a flat set of String properties: identity and ownership, title and text,
 * counts, dates and times, media, status flags, organiser, area and category, price, links and
 * values such as liked state and post ownership. The constructor gives a chosen group of text
 * fields an empty default, two more fields default at declaration, and every other field stays
 * null until set. Setters overwrite without validation and nothing computes one field from
 * another, so callers keep related fields such as start and end dates consistent.
 */
package in.galnelix.beans;

public class FeedPostBeans {
    /**
     * Every property is a String, including counts, flags, dates and the price, so the bean
     * performs no conversion of any kind.
     */
    private String mId;
    private String mOwnerID;
    private String mTitle;
    private String mDescription;
    /**
     * Counts are text; adding a like to a stored "12" means parsing it, for example with
     * Integer.parseInt, to get 13 and then storing "13" back through setLikeCount.
     */
    private String mLikeCount;
    private String mCommentsCount;
    private String mAddDateTime;
    private String mChangeDateTime;
    /**
     * mFeedType and mFeedFK are independent strings; nothing here ties the key to a type.
     */
    private String mFeedType;
    private String mFeedFK;
    private String mFeedDateTime;
    /**
     * Left uninitialised, so getTicketsAvailable returns null until set, not an empty string.
     */
    private String mTicketsAvailable;
    private String mStartTime;
    private String mEndTime;
    /**
     * Event start and end dates are independent; nothing checks that the end follows the start.
     */
    private String mEventStartDate;
    private String mEventEndDate;
    private String mMediaURL;
    private String mImage;
    /**
     * mIsActive, mIsFeatured and mIsBlocked are Strings, so checks on them are string comparisons
     * and an unset flag reads as null.
     */
    private String mIsActive;
    private String mIsFeatured;
    private String mIsBlocked;
    private String mPermLink;
    private String mCityID;
    private String mReceivePayments;
    /**
     * mAuthorPic has no default, so an unset picture reads null while mAuthorName reads empty.
     */
    private String mAuthorPic;
    private String mOrganiserName;
    private String mOrganiserSlug;
    private String mAreaName;
    private String mCategoryName;
    private String mPostSlug;
    private String mURLType;
    private String mPrice;
    private String mPlatform;
    private String mAuthorName;
    /**
     * Not computed from mAddDateTime or mFeedDateTime; it holds whatever text was set.
     */
    private String mTimeAgo;
    private String mBookingLabel;
    private String mEDates;
    /**
     * mLikedYet, mAllowPM and mIsPostOwner are Strings without defaults, so each reads null until
     * set.
     */
    private String mLikedYet;
    private String mVideoId;
    private String mIFrame;
    private String mAllowPM;
    private String mIsPostOwner;
    private String mRawTitle;
    private String mKeywords;
    private String mProfileSlug;
    private String mHasOnlyURL;
    private String mMicrositeURL;

    /**
     * Initialised at declaration, which runs before the constructor body, so both start empty even
     * though the constructor does not mention them.
     */
    private String bannerType="";
    private String serviceType="";

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    /**
     * Sets only the listed text fields to empty strings, so on a fresh object getTitle or getPrice
     * return "" while getImage, getMediaURL or getLikeCount return null. Callers that concatenate
     * unset values or call methods on them must allow for that split.
     */
    public FeedPostBeans() {
        this.mId = "";
        this.mTitle = "";
        // mRawTitle and mTitle are independent; setting one leaves the other unchanged.
        this.mRawTitle= "";
        this.mDescription = "";
        this.mKeywords = "";
        this.mPostSlug = "";
        this.mAuthorName = "";
        this.mBookingLabel="";
        this.mOrganiserName = "";
        this.mOrganiserSlug = "";
        this.mAreaName="";
        this.mCategoryName="";
        // mPrice is text, so a value like "250" is returned exactly as given; arithmetic needs
        // parsing by the caller.
        this.mPrice = "";
    }


    /**
     * Dates and times throughout are plain text in whatever format the caller supplied; nothing
     * parses or compares them.
     */
    public String getAddDateTime() {
        return mAddDateTime;
    }

    public void setAddDateTime(String mAddDateTime) {
        this.mAddDateTime = mAddDateTime;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String mAuthorName) {
        this.mAuthorName = mAuthorName;
    }

    public String getAuthorPic() {
        return mAuthorPic;
    }

    public void setAuthorPic(String mAuthorPic) {
        this.mAuthorPic = mAuthorPic;
    }

    public String getBookingLabel() {
        return mBookingLabel;
    }

    public void setBookingLabel(String mBookingLabel) {
        this.mBookingLabel = mBookingLabel;
    }

    public String getChangeDateTime() {
        return mChangeDateTime;
    }

    public void setChangeDateTime(String mChangeDateTime) {
        this.mChangeDateTime = mChangeDateTime;
    }

    public String getCityID() {
        return mCityID;
    }

    public void setCityID(String mCityID) {
        this.mCityID = mCityID;
    }

    /**
     * When unset this returns null, and Integer.parseInt(null) throws NumberFormatException, so a
     * caller parsing it needs a fallback.
     */
    public String getCommentsCount() {
        return mCommentsCount;
    }

    public void setCommentsCount(String mCommentsCount) {
        this.mCommentsCount = mCommentsCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getEventEndDate() {
        return mEventEndDate;
    }

    public void setEventEndDate(String mEventEndDate) {
        this.mEventEndDate = mEventEndDate;
    }

    public String getEventStartDate() {
        return mEventStartDate;
    }

    public void setEventStartDate(String mEventStartDate) {
        this.mEventStartDate = mEventStartDate;
    }

    public String getFeedDateTime() {
        return mFeedDateTime;
    }

    public void setFeedDateTime(String mFeedDateTime) {
        this.mFeedDateTime = mFeedDateTime;
    }

    public String getFeedFK() {
        return mFeedFK;
    }

    public void setFeedFK(String mFeedFK) {
        this.mFeedFK = mFeedFK;
    }

    public String getFeedType() {
        return mFeedType;
    }

    public void setFeedType(String mFeedType) {
        this.mFeedType = mFeedType;
    }

    /**
     * Returns "" rather than null on a fresh object because the constructor sets mId.
     */
    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String mImage) {
        this.mImage = mImage;
    }

    public String getIsActive() {
        return mIsActive;
    }

    public void setIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }

    public String getIsBlocked() {
        return mIsBlocked;
    }

    public void setIsBlocked(String mIsBlocked) {
        this.mIsBlocked = mIsBlocked;
    }

    public String getIsFeatured() {
        return mIsFeatured;
    }

    public void setIsFeatured(String mIsFeatured) {
        this.mIsFeatured = mIsFeatured;
    }

    public String getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(String mLikeCount) {
        this.mLikeCount = mLikeCount;
    }

    public String getMediaURL() {
        return mMediaURL;
    }

    public void setMediaURL(String mMediaURL) {
        this.mMediaURL = mMediaURL;
    }

    public String getOwnerID() {
        return mOwnerID;
    }

    public void setOwnerID(String mOwnerID) {
        this.mOwnerID = mOwnerID;
    }

    public String getPermLink() {
        return mPermLink;
    }

    public void setPermLink(String mPermLink) {
        this.mPermLink = mPermLink;
    }

    public String getReceivePayments() {
        return mReceivePayments;
    }

    public void setReceivePayments(String mReceivePayments) {
        this.mReceivePayments = mReceivePayments;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getTicketsAvailable() {
        return mTicketsAvailable;
    }

    public void setTicketsAvailable(String mTicketsAvailable) {
        this.mTicketsAvailable = mTicketsAvailable;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getOrganiserName() {
        return mOrganiserName;
    }

    public void setOrganiserName(String mOrganiserName) {
        this.mOrganiserName = mOrganiserName;
    }

    public String getOrganiserSlug() {
        return mOrganiserSlug;
    }

    public void setOrganiserSlug(String mOrganiserSlug) {
        this.mOrganiserSlug = mOrganiserSlug;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getURLType() {
        return mURLType;
    }

    public void setURLType(String mURLType) {
        this.mURLType = mURLType;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    /**
     * Defaulted to "" by the constructor, unlike mPermLink and mMicrositeURL, which start null.
     */
    public String getPostSlug() {
        return mPostSlug;
    }

    public void setPostSlug(String mPostSlug) {
        this.mPostSlug = mPostSlug;
    }


    public String getTimeAgo() {
        return mTimeAgo;
    }

    public void setTimeAgo(String mTimeAgo) {
        this.mTimeAgo = mTimeAgo;
    }

    /**
     * Holds whatever dates text was set; it is not built from mEventStartDate or mEventEndDate.
     */
    public String getEDates() {
        return mEDates;
    }

    public void setEDates(String mEDates) {
        this.mEDates = mEDates;
    }

    public String getLikedYet() {
        return mLikedYet;
    }

    public void setLikedYet(String mLikedYet) {
        this.mLikedYet = mLikedYet;
    }

    /**
     * mVideoId and mIFrame are stored separately; setting one does not fill the other.
     */
    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public String getIFrame() {
        return mIFrame;
    }

    public void setIFrame(String mIFrame) {
        this.mIFrame = mIFrame;
    }

    public String getAllowPM() {
        return mAllowPM;
    }

    public void setAllowPM(String mAllowPM) {
        this.mAllowPM = mAllowPM;
    }

    public String getIsPostOwner() {
        return mIsPostOwner;
    }

    public void setIsPostOwner(String mIsPostOwner) {
        this.mIsPostOwner = mIsPostOwner;
    }

    public String getProfileSlug() {
        return mProfileSlug;
    }

    public void setProfileSlug(String mProfileSlug) {
        this.mProfileSlug = mProfileSlug;
    }

    public String getRawTitle() {
        return mRawTitle;
    }

    public void setRawTitle(String mRawTitle) {
        this.mRawTitle = mRawTitle;
    }

    /**
     * Defaults to "" like mTitle and mDescription.
     */
    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String mKeywords) {
        this.mKeywords = mKeywords;
    }

    /**
     * A String, so a flag here is compared as text, and an unset value is null.
     */
    public String getHasOnlyURL() {
        return mHasOnlyURL;
    }

    public void setHasOnlyURL(String mHasOnlyURL) {
        this.mHasOnlyURL = mHasOnlyURL;
    }

    /**
     * Starts null; no getter here falls back to mPermLink or mMediaURL when it is unset.
     */
    public String getMicrositeURL() {
        return mMicrositeURL;
    }

    public void setMicrositeURL(String mMicrositeURL) {
        this.mMicrositeURL = mMicrositeURL;
    }
}
