package gg.allabex.app.core.core;

/**
 * A user's player; playerSlug names the player page (/player_mobile/<playerSlug>).
 */
public class UserPlayer {

    private String playerSlug;

    public String getPlayerSlug() {
        return playerSlug;
    }

    public void setPlayerSlug(String playerSlug) {
        this.playerSlug = playerSlug;
    }
}
