package unnamed;

/**
 * 足迹页签收到的需求列表事件，同 RequirementLoadEvent。
 */
public interface FootprintRequirementsLoadEvent extends RequirementLoadEvent {
}
