package hindi.rajasthangk;

/**
 * Plain holder for one category row: id, title and description, set and read through the
 * accessors.
 */
public class Category {

    //category title
    String _category_title;
    //category description
    String _category_desc;

    //category id
    int _id;

    //get category _id
    public int getID() {
        return this._id;
    }

    //set category _id
    public void setID(int id) {
        this._id = id;
    }

    //get category _title
    public String getCategoryTitle() {
        return this._category_title;
    }

    //set category title
    public void setCategoryTitle(String category_title) {
        this._category_title = category_title;
    }

    //get category description
    public String getCategoryDescription() {
        return this._category_desc;
    }

    //set category description
    public void setCategoryDescription(String category_desc) {
        this._category_desc = category_desc;
    }


}
