/*
 * Empty item type for CaseListVideoAdapter rows, holding no fields.
 */
package app.alrora.robot.casedata;

public class VideoModel {
}
