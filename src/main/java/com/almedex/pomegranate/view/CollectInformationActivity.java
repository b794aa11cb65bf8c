package com.almedex.pomegranate.view;

/** The favourites, under the name MySelfActivity's head picture opens. */
public class CollectInformationActivity extends CollectionListActivity {
}
