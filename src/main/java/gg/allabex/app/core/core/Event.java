package gg.allabex.app.core.core;

/**
 * A core object of type event.
 */
public class Event extends CoreObject {
}
