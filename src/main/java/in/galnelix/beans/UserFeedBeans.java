/*
 * Holds one entry of a user feed as strings: who posted it and when, its type and linked record,
 * media, event dates and times, pricing and ticket availability, organiser details, links and
 * slugs, and counts of likes and comments. Each getter returns its m-prefixed field under the name
 * without the m, and each setter stores its argument unchanged, with no parsing or cross-field
 * checks. Only description, title and raw title start as empty strings; every other field is null
 * until its setter runs, so readers must guard against null on those.
 */
package in.galnelix.beans;

public class UserFeedBeans {

    /**
     * Fields keep an m prefix that the accessors drop, e.g. mVideoID is read with getVideoID and
     * written with setVideoID.
     */
    private String mVideoID;
    private String mAddDateTime;
    private String mAllowPm;
    private String mAuthorPic;
    private String mAuthorName;
    private String mCategoryName;
    private String mChangeDateTime;
    private String mCityID;
    private String mEdates;
    /**
     * Feed, add and change times are separate strings; nothing here derives one from another or
     * formats them.
     */
    private String mFeedDateTime;
    private String mFeedFK;
    /**
     * mFeedType and mFeedFK are stored independently; the bean does not check that they agree.
     */
    private String mFeedType;
    private String mId;
    /**
     * Flags such as mIsActive, mIsBlocked, mIsPostOwner and mIsFeatured are strings, not booleans,
     * so callers compare text, and each is null on a fresh bean.
     */
    private String mIsActive;
    private String mIsBlocked;
    private String mIsPostOwner;
    /**
     * mMediaURL, mPermLink and mMicrositeURL are separate link strings with mUrlType beside them;
     * the bean neither builds one from another nor checks that any is a valid URL.
     */
    private String mMediaURL;
    private String mOwnerID;
    private String mPlatform;
    /**
     * Slugs are stored exactly as given; no escaping or case change happens here.
     */
    private String mPostSlug;
    private String mProfileSlug;
    private String mReceivePayments;
    /**
     * Stored as given, not computed from mFeedDateTime or any other time field.
     */
    private String mTimeAgo;
    private String mMicrositeURL;
    private String mUrlType;
    private String mAreaName;
    /**
     * Counts are strings, so a reader has to parse them; with no default, getCommentsCount and
     * getLikeCount return null until set, and Integer.parseInt on null throws
     * NumberFormatException.
     */
    private String mCommentsCount;
    /**
     * One of three fields initialised to "", so getDescription returns an empty string rather than
     * null on a fresh bean.
     */
    private String mDescription = "";
    private String mEndTime;
    /**
     * Event dates and times stay unparsed strings; no ordering between start and end is enforced.
     */
    private String mEventEndDate;
    private String mEventStartDate;
    private String mIframe;
    private String mImage;
    private String mIsFeatured;
    private String mLikeCount;
    private String mLikedyet;
    private String mOrganiserName;
    private String mOrganiserSlug;
    private String mPermLink;
    /**
     * Price and ticket availability are held as text with no numeric check; how they relate is
     * left to the code that fills the bean.
     */
    private String mPrice;
    private String mStartTime;
    private String mTicketsAvailable;
    /**
     * mTitle and mRawTitle are independent: setting one never updates the other, so code that
     * needs both in step must set both.
     */
    private String mTitle = "";
    private String mRawTitle = "";
    private String mKeywords;
    private String mBookingLabel;
    /**
     * A string, not a boolean, like the other flags; null until setHasOnlyURL is called.
     */
    private String mHasOnlyURL;

    public UserFeedBeans() {
    }

    public String getAddDateTime() {
        return mAddDateTime;
    }

    public void setAddDateTime(String mAddDateTime) {
        this.mAddDateTime = mAddDateTime;
    }

    public String getAllowPm() {
        return mAllowPm;
    }

    public void setAllowPm(String mAllowPm) {
        this.mAllowPm = mAllowPm;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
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

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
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

    public String getEdates() {
        return mEdates;
    }

    public void setEdates(String mEdates) {
        this.mEdates = mEdates;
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

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getIframe() {
        return mIframe;
    }

    public void setIframe(String mIframe) {
        this.mIframe = mIframe;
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

    public String getIsPostOwner() {
        return mIsPostOwner;
    }

    public void setIsPostOwner(String mIsPostOwner) {
        this.mIsPostOwner = mIsPostOwner;
    }

    public String getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(String mLikeCount) {
        this.mLikeCount = mLikeCount;
    }

    /**
     * Read and written under the name Likedyet; a string like the other flags, so its values are
     * whatever the filling code uses.
     */
    public String getLikedyet() {
        return mLikedyet;
    }

    public void setLikedyet(String mLikedyet) {
        this.mLikedyet = mLikedyet;
    }

    public String getMediaURL() {
        return mMediaURL;
    }

    public void setMediaURL(String mMediaURL) {
        this.mMediaURL = mMediaURL;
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

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getPostSlug() {
        return mPostSlug;
    }

    public void setPostSlug(String mPostSlug) {
        this.mPostSlug = mPostSlug;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getProfileSlug() {
        return mProfileSlug;
    }

    public void setProfileSlug(String mProfileSlug) {
        this.mProfileSlug = mProfileSlug;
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

    public String getTimeAgo() {
        return mTimeAgo;
    }

    public void setTimeAgo(String mTimeAgo) {
        this.mTimeAgo = mTimeAgo;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Passing null here drops the empty-string default, so getTitle can then return null.
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getUrlType() {
        return mUrlType;
    }

    public void setUrlType(String mUrlType) {
        this.mUrlType = mUrlType;
    }

    public String getVideoID() {
        return mVideoID;
    }

    public void setVideoID(String mVideoID) {
        this.mVideoID = mVideoID;
    }

    public String getRawTitle() {
        return mRawTitle;
    }

    public void setRawTitle(String mRawTitle) {
        this.mRawTitle = mRawTitle;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String mKeywords) {
        this.mKeywords = mKeywords;
    }

    public String getHasOnlyURL() {
        return mHasOnlyURL;
    }

    public void setHasOnlyURL(String mHasOnlyURL) {
        this.mHasOnlyURL = mHasOnlyURL;
    }

    public String getMicrositeURL() {
        return mMicrositeURL;
    }

    /**
     * Like every setter here, keeps the reference passed in with no trimming or validation.
     */
    public void setMicrositeURL(String mMicrositeURL) {
        this.mMicrositeURL = mMicrositeURL;
    }

}
