package com.carson.badgeview.util;

/**
 * Stand-in for the badge library (not served by a registry): told when a badge was dragged away.
 */
public interface DismissDelegate {
    void onDismiss(BadgeDragable badge);
}
