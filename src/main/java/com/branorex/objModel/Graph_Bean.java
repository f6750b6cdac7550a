package com.branorex.objModel;

/**
 * MyJourneyScreenFirst declares a list of these but never fills or reads it, so it has no
 * fields.
 */
public class Graph_Bean {

}
