package data;

/**
 * A campaign as the messaging SDK stores it.
 */
public class CampaignData {
}
