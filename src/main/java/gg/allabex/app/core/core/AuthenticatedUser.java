package gg.allabex.app.core.core;

/**
 * The signed-in user and the token (userAuth) that identifies them to the server.
 */
public class AuthenticatedUser {

    private String userAuth;
    private User user;

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
