/*
 * Empty class with no fields or methods; it carries no state.
 */
package com.branorex.objModel;

public class MyJourneyObj {

}
