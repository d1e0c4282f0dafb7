/*
 * Carries one keyword-search result as 27 String properties, each with a getter and setter that
 * read or write the field unchanged. No field is initialised and no constructor is declared, so
 * every getter returns null until the matching setter runs. Numbers, flags and times are all held
 * as text, so the code that fills or reads the bean does any conversion. Every property here also
 * exists under the same name in MyFeedBeans, but the two types share no supertype, so moving a
 * result between them means copying field by field.
 */
package in.galnelix.beans;

public class KeywordSearchBeans {
    private  String mAllowPm;
    private  String mAuthorName;
    private  String mAuthorPic;
    private  String mBookingLabel;
    private  String mCategoryName;
    /**
     * Counts such as this one and mLikeCount are text; parsing them with Integer.parseInt throws
     * NumberFormatException on null or non-numeric values, so callers need to guard before
     * comparing or doing arithmetic.
     */
    private  String mCommentsCount;
    private  String mEdates;
    /**
     * mStartTime, mEndTime and mEdates are independent strings; nothing here checks their format
     * or that the end comes after the start.
     */
    private  String mEndTime;
    private  String mFeedFK;
    private  String mFeedType;
    private  String mImage;
    /**
     * Yes/no style properties here and in mLikedyet and mAllowPm are Strings, so a check must
     * compare text and treat null as its own case.
     */
    private  String mIsPostOwner;
    private  String mLikeCount;
    private  String mLikedyet;
    private  String mOrganiserName;
    private  String mOrganiserSlug;
    private  String mPermLink;
    private  String mPostSlug;
    /**
     * Price is held exactly as given, with no numeric parsing or formatting applied by this class.
     */
    private  String mPrice;
    private  String mProfileSlug;
    private  String mStartTime;
    private  String mTicketsAvailable;
    private  String mTimeAgo;
    /**
     * mTitle and mRawTitle are separate fields; setting one never updates the other, so callers
     * that need both must set both.
     */
    private  String mTitle;
    private  String mRawTitle;
    private  String mUrlType;
    private String mMicrositeURL;

    public String getAllowPm() {
        return mAllowPm;
    }

    public void setAllowPm(String mAllowPm) {
        this.mAllowPm = mAllowPm;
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

    public String getCommentsCount() {
        return mCommentsCount;
    }

    public void setCommentsCount(String mCommentsCount) {
        this.mCommentsCount = mCommentsCount;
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

    public String getFeedType() {
        return mFeedType;
    }

    public void setFeedType(String mFeedType) {
        this.mFeedType = mFeedType;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String mImage) {
        this.mImage = mImage;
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

    public String getPermLink() {
        return mPermLink;
    }

    public void setPermLink(String mPermLink) {
        this.mPermLink = mPermLink;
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

    /**
     * These accessors sit apart from the other feed fields but read and write the same private
     * mFeedFK declared above.
     */
    public String getFeedFK() {
        return mFeedFK;
    }

    public void setFeedFK(String mFeedFK) {
        this.mFeedFK = mFeedFK;
    }

    public String getRawTitle() {
        return mRawTitle;
    }

    public void setRawTitle(String mRawTitle) {
        this.mRawTitle = mRawTitle;
    }

    public String getMicrositeURL() {
        return mMicrositeURL;
    }

    public void setMicrositeURL(String mMicrositeURL) {
        this.mMicrositeURL = mMicrositeURL;
    }
}
