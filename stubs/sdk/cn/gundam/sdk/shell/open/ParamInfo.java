package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the game SDK's init parameters.
 */
public class ParamInfo {

    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) { this.gameId = gameId; }

    public int getGameId() { return gameId; }

    public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }

    public UCOrientation getOrientation() { return orientation; }
}
