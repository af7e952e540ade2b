// Stands in for Zendesk Support's SectionItem (Zendesk Support SDK, not served): only the type is named here.
package zendesk.support;

public class SectionItem {
}
