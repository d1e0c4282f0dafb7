/*
 * Holds one feed entry as 47 String properties, each exposed through a getter and setter that pass
 * the value through unchanged. No field has an initial value and there is no explicit constructor,
 * so any property not set after new MyFeedBeans() reads back as null. Dates, counts, IDs and flags
 * are all text, leaving parsing and validation to the code that fills or displays the bean. It has
 * a same-named field for every property of KeywordSearchBeans plus feed-only ones such as media,
 * video and status fields, though the two types are unrelated.
 */
package in.galnelix.beans;

public class MyFeedBeans {
    /**
     * mAddDateTime, mChangeDateTime and mFeedDateTime are separate strings; nothing keeps them in
     * step or checks their format, so sorting or comparing them depends on the text layout the
     * caller supplies.
     */
    private  String mAddDateTime;
    private  String mAllowPm;
    private  String mAreaName;
    private  String mAuthorName;
    private  String mAuthorPic;
    private  String mBookingLabel;
    private  String mCategoryName;
    private  String mChangeDateTime;
    /**
     * IDs such as mCityID, mId, mOwnerID and mVideoID are strings, so equality checks should use
     * equals rather than ==, and an empty string and null are distinct values here.
     */
    private  String mCityID;
    /**
     * Like mLikeCount, this count is text; converting it with Integer.parseInt fails with
     * NumberFormatException on null or non-digit input, so guard before arithmetic.
     */
    private  String mCommentsCount;
    private  String mDescription;
    private  String mEdates;
    private  String mEndTime;
    /**
     * mEventStartDate and mEventEndDate are distinct from mStartTime, mEndTime and mEdates; each
     * is set and read on its own, with no ordering between start and end enforced.
     */
    private  String mEventEndDate;
    private  String mEventStartDate;
    private  String mFeedDateTime;
    private  String mFeedFK;
    private  String mFeedType;
    private  String mId;
    /**
     * mIframe, mMediaURL, mVideoID, mPermLink and mMicrositeURL are independent strings; setting
     * one neither clears nor derives another.
     */
    private  String mIframe;
    private  String mImage;
    /**
     * mIsActive, mIsBlocked and mIsFeatured, like mIsPostOwner, mLikedyet, mAllowPm,
     * mReceivePayments and mHasOnlyURL, are flags held as Strings, so tests must compare text and
     * handle null separately from any false value.
     */
    private  String mIsActive;
    private  String mIsBlocked;
    private  String mIsFeatured;
    private  String mIsPostOwner;
    private  String mLikeCount;
    private  String mLikedyet;
    private  String mMediaURL;
    private  String mOrganiserName;
    private  String mOrganiserSlug;
    private  String mOwnerID;
    private  String mPermLink;
    private  String mPlatform;
    private  String mPostSlug;
    private  String mPrice;
    private  String mProfileSlug;
    /**
     * No rule in this class ties mReceivePayments to mPrice or mTicketsAvailable; each is stored
     * and returned independently.
     */
    private  String mReceivePayments;
    private  String mStartTime;
    private  String mTicketsAvailable;
    private  String mTimeAgo;
    private  String mTitle;
    /**
     * Held as free text; nothing here restricts it to a fixed set of values.
     */
    private  String mUrlType;
    private  String mVideoID;
    /**
     * Stored as one string; any splitting into separate keywords happens outside this class.
     */
    private  String mKeywords;
    /**
     * mRawTitle and mTitle are stored separately, so updating one leaves the other as it was.
     */
    private  String mRawTitle;
    private  String mHasOnlyURL;
    private  String mMicrositeURL;

    /**
     * Getters here return the field as is and setters overwrite it without checks, so passing null
     * to a setter returns the property to its initial null state.
     */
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

    /**
     * Returns a String, not a boolean, so a conditional on it must compare its text and allow for
     * null.
     */
    public String getHasOnlyURL() {
        return mHasOnlyURL;
    }

    public void setHasOnlyURL(String mHasOnlyURL) {
        this.mHasOnlyURL = mHasOnlyURL;
    }

    public String getMicrositeURL() {
        return mMicrositeURL;
    }

    public void setMicrositeURL(String mMicrositeURL) {
        this.mMicrositeURL = mMicrositeURL;
    }
}
