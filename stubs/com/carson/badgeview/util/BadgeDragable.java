package com.carson.badgeview.util;

/**
 * Stand-in for the badge library (not served by a registry): a view whose badge can be dragged
 * away.
 */
public interface BadgeDragable {
}
