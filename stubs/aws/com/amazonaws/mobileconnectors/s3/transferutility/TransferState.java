// Stand-in for the AWS SDK's com.amazonaws.mobileconnectors.s3.transferutility.TransferState
// (aws-android-sdk-s3): the transfer states the app handles.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING_FOR_NETWORK,
    IN_PROGRESS,
    COMPLETED,
    CANCELED,
    FAILED,
    UNKNOWN
}
