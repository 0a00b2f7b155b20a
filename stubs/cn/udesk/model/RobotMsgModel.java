// Stand-in for the Udesk SDK's robot answer model (the app fills it from the robot commands'
// responses with Gson).
package cn.udesk.model;

/**
 * No fields, so Gson fills nothing in; the SDK's model has them.
 */
public class RobotMsgModel {
}
