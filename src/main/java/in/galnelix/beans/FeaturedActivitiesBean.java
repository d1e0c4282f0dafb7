/*
 * Holds display strings for one activity, such as category, location, rating, image, slug, tutor
 * name and service type, with no logic beyond storing and returning them.
 */
package in.galnelix.beans;

public class FeaturedActivitiesBean {


    /**
     * None of these has an initializer, so each getter returns null until its setter runs.
     */
    private String category,location_name,rating,feature_image,slug,tutor_name,serviceType;

    public void Set_Category(String category){
        this.category = category;
    }

    public String Get_Category(){
        return category;
    }

    public void Set_Tutor_name(String tutor_name){
        this.tutor_name = tutor_name;
    }

    public String Get_Tutor_name(){
        return tutor_name;
    }

    public void Set_Feature_image(String feature_image){
        this.feature_image = feature_image;
    }

    public String Get_Feature_image(){
        return feature_image;
    }

    public void Set_Slug(String slug){
        this.slug = slug;
    }

    public String Get_Slug(){
        return slug;
    }


    public void Set_Loc_Name(String location_name){
        this.location_name = location_name;
    }

    public String Get_Loc_Name(){
        return location_name;
    }




    public void Set_Rating(String rating){
        this.rating = rating;
    }

    public String Get_Rating(){
        return rating;
    }

    /**
     * Uses setX/getX naming, while the other accessors here use Set_/Get_; callers must use the
     * exact names shown.
     */
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
