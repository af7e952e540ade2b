package model;

/**
 * The campaign a request to the messaging SDK's server is about.
 */
public class CampaignInfo {
}
