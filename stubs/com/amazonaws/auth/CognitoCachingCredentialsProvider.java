// Stand-in for the AWS Cognito CognitoCachingCredentialsProvider (com.amazonaws.auth): the Cognito
// sign-in can't be had here, and the S3 stand-in it is handed to asks for no credentials.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    /**
     * Ignores all three arguments; the SDK's constructor sets up a Cognito identity and a
     * credential cache.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
