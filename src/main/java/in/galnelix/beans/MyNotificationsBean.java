package in.galnelix.beans;

/**
 * Holds one notification. Every field starts as an empty string, so getters return "" rather than
 * null until set.
 */
public class MyNotificationsBean {

    private String id="";
    private String title="";
    private String description="";
    private String notificationType="";
    private String subType="";
    private String link="";
    private String keyword="";
    private String idInfo="";
    /**
     * "1" once the notification has been read. A string, not a boolean, and never null unless a
     * setter is passed null.
     */
    private String isRead="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(String idInfo) {
        this.idInfo = idInfo;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
