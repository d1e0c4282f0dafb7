package in.galnelix.beans;

/**
 * Holds one review comment and the optional admin reply shown under it. Rating is kept as text that
 * callers parse with Float.parseFloat.
 */
public class CommentsBean {

    private String id="";
    private String user_name="";
    private String comment="";
    private String rating="";
    /**
     * "1" when an admin reply is attached. Starts as "0", not null, because one caller never sets
     * it and the adapter calls equalsIgnoreCase on it.
     */
    private String isReply="0";
    private String adminComment="";
    private String adminName="";
    private String adminCommentDate="";
    private String commentDate="";

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getAdminComment() {
        return adminComment;
    }

    public void setAdminComment(String adminComment) {
        this.adminComment = adminComment;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getAdminCommentDate() {
        return adminCommentDate;
    }

    public void setAdminCommentDate(String adminCommentDate) {
        this.adminCommentDate = adminCommentDate;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }
}
