/*
 * An empty public class with no fields, methods or constructors declared.
 */
package app.alrora.robot.constant;

public class DuoYuBean {
}
