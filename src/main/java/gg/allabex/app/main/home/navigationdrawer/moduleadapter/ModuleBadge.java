package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

/**
 * The badge of a drawer row: a count, shown when not 0.
 */
public class ModuleBadge {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
