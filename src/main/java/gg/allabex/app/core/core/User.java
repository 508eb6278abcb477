package gg.allabex.app.core.core;

/**
 * A core object of type user. userPlayer is null for users without a player page.
 */
public class User extends CoreObject {

    private UserPlayer userPlayer;

    public UserPlayer getUserPlayer() {
        return userPlayer;
    }

    public void setUserPlayer(UserPlayer userPlayer) {
        this.userPlayer = userPlayer;
    }
}
