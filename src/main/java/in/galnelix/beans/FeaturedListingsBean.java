/*
 * Holds display strings for one listing: school name, location, rating, image, slug, category and
 * service type, each stored and returned unchanged.
 */
package in.galnelix.beans;

public class FeaturedListingsBean {


    /**
     * No initializers, so every getter returns null until its setter is called.
     */
    private String school_name,location_name,rating,feature_image,slug,category,serviceType;

    public void Set_Category(String category){
        this.category = category;
    }

    public String Get_Category(){
        return category;
    }

    public void Set_School_name(String school_name){
        this.school_name = school_name;
    }

    public String Get_School_name(){
        return school_name;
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

    /**
     * Rating is text, so numeric use needs parsing by the caller; for example "4.5" must go
     * through Double.parseDouble before it can be compared with 4.0.
     */
    public String Get_Rating(){
        return rating;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
