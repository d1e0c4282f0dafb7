/*
 * Holds one comment's data as received: IDs, text, author, timestamps, report, reply and deletion
 * details, profile picture, relative time and a delete permission, plus an edit flag. Every value
 * except the edit flag is a String stored and returned as is, so flags and dates carry no type
 * checking.
 */
package in.galnelix.beans;

public class FeedCommentsBean {
    /**
     * None of the m-prefixed fields is initialised, so each getter returns null until it is set.
     */
    private String mId;
    private String mPostSlug;
    private String mUserID;
    private String mUserName;
    private String mCommentText;
    private String mAddDateTime;
    private String mReportedBy;
    private String mReportDatetime;
    /**
     * Flag-like values such as this, mGotReply, mIsActive and mCanDelete are Strings; a test on
     * them is a string comparison, and a missing value is null rather than false.
     */
    private String mIsAbusive;
    private String mGotReply;
    private String mReplyHash;
    private String mIsActive;
    private String mDeletedBy;
    private String mDeletedDate;
    private String mProfilePicUrl;
    private String mTimeAgo;
    private String mCanDelete;

    /**
     * Starts false; it is the only field given a default.
     */
    private Boolean isEditComment=false;

    public String getAddDateTime() {
        return mAddDateTime;
    }

    /**
     * Stored as plain text; nothing here parses it, so ordering comments by date needs the caller
     * to parse it or rely on the string format.
     */
    public void setAddDateTime(String mAddDateTime) {
        this.mAddDateTime = mAddDateTime;
    }

    public String getCommentText() {
        return mCommentText;
    }

    public void setCommentText(String mCommentText) {
        this.mCommentText = mCommentText;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getIsAbusive() {
        return mIsAbusive;
    }

    public void setIsAbusive(String mIsAbusive) {
        this.mIsAbusive = mIsAbusive;
    }

    public String getPostSlug() {
        return mPostSlug;
    }

    public void setPostSlug(String mPostSlug) {
        this.mPostSlug = mPostSlug;
    }

    public String getReportDatetime() {
        return mReportDatetime;
    }

    public void setReportDatetime(String mReportDatetime) {
        this.mReportDatetime = mReportDatetime;
    }

    public String getReportedBy() {
        return mReportedBy;
    }

    public void setReportedBy(String mReportedBy) {
        this.mReportedBy = mReportedBy;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getGotReply() {
        return mGotReply;
    }

    public void setGotReply(String mGotReply) {
        this.mGotReply = mGotReply;
    }

    public String getReplyHash() {
        return mReplyHash;
    }

    public void setReplyHash(String mReplyHash) {
        this.mReplyHash = mReplyHash;
    }

    public String getIsActive() {
        return mIsActive;
    }

    public void setIsActive(String mIsActive) {
        this.mIsActive = mIsActive;
    }

    public String getDeletedBy() {
        return mDeletedBy;
    }

    public void setDeletedBy(String mDeletedBy) {
        this.mDeletedBy = mDeletedBy;
    }

    public String getDeletedDate() {
        return mDeletedDate;
    }

    public void setDeletedDate(String mDeletedDate) {
        this.mDeletedDate = mDeletedDate;
    }

    /**
     * The accessor name drops the Url suffix: getProfilePic and setProfilePic read and write
     * mProfilePicUrl.
     */
    public String getProfilePic() {
        return mProfilePicUrl;
    }

    public void setProfilePic(String mProfilePicUrl) {
        this.mProfilePicUrl = mProfilePicUrl;
    }

    /**
     * Returned as stored; the bean computes no elapsed time from mAddDateTime.
     */
    public String getTimeAgo() {
        return mTimeAgo;
    }

    public void setTimeAgo(String mTimeAgo) {
        this.mTimeAgo = mTimeAgo;
    }

    public String getCanDelete() {
        return mCanDelete;
    }

    public void setCanDelete(String mCanDelete) {
        this.mCanDelete = mCanDelete;
    }

    /**
     * Returns the Boolean wrapper; after setEditComment(null) it returns null, and unboxing that
     * in a condition throws NullPointerException.
     */
    public Boolean getEditComment() {
        return isEditComment;
    }

    public void setEditComment(Boolean editComment) {
        isEditComment = editComment;
    }
}
