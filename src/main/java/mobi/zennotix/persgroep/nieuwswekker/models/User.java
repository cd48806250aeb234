/*
 * Holds a user's name, id and email. Gson's SerializedName maps the id to the JSON key user_id.
 * The empty constructor lets an instance be built with every field null and filled afterwards.
 */
package mobi.zennotix.persgroep.nieuwswekker.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, {"name","user_id","email"}, kept in preferences.
 */
public class User {

    private String name;
    @SerializedName("user_id")
    private String userId;
    private String email;

    public User() {
    }

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
