package com.evsafen.ui.vo;

/**
 * Marks the place of an ad row in a list.
 */
public class JieAdItem {
}
