// Stand-in for the AWS SDK's Regions enum (com.amazonaws.regions), with the region the app uses.
// The S3 stand-in keeps everything in a local folder, so the region only names the identity pool's.
package com.amazonaws.regions;

/**
 * Only EU_WEST_1 is declared; the SDK's enum lists every region.
 */
public enum Regions {
    EU_WEST_1
}
