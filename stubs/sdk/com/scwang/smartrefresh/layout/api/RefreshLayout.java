/*
 * Stand-in for the pull-to-refresh library com.scwang.smartrefresh.layout (1.x API), which no
 * registry serves here. The layout handed to OnRefreshListener.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
