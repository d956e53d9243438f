/*
 * Keeps one shared list of screen-aware components: register appends to it and getComponents
 * returns that same list, not a copy, so anyone iterating it sees every registration made so far.
 */
package com.cydaren.sdk.internal.core.screen;

import com.cydaren.sdk.internal.core.session.ScreenAwareComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide list of the components that ScreenStateMonitor dispatches screen changes to.
 */
public final class ComponentRegistry {
    private static final ComponentRegistry instance = new ComponentRegistry();
    /**
     * Copy-on-write, so a dispatcher iterating the list reads a snapshot while another thread
     * registers, with no lock needed.
     */
    private final List<ScreenAwareComponent> components = new CopyOnWriteArrayList<>();

    private ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void register(ScreenAwareComponent component) {
        components.add(component);
    }

    public List<ScreenAwareComponent> getComponents() {
        return components;
    }
}
