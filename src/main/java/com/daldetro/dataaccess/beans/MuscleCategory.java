package com.daldetro.dataaccess.beans;

/**
 * A muscle category: its name and the icon stored with it.
 */
public class MuscleCategory extends ListItem {
}
