package gg.allabex.app.main.home.module.locator;

import java.util.ArrayList;

import gg.allabex.app.core.core.CoreObject;

/**
 * The locator's answer: the core objects to pin on the map (never null).
 */
public class LocatorData {

    private ArrayList<CoreObject> coreObjects = new ArrayList<>();

    public ArrayList<CoreObject> getCoreObjects() {
        return coreObjects;
    }

    public void setCoreObjects(ArrayList<CoreObject> coreObjects) {
        this.coreObjects = coreObjects;
    }
}
