/*
 * Runs the mutation on the UI thread by building input from an empty string and passing it to
 * onExecute, or reports an error when no input is built.
 */
package com.melvatec.lipsi.appsync.abs

import com.melvatec.lipsi.helper.ThreadUtils

abstract class BaseUnauthorizedAwsMutationCall <T, M> constructor(callback: BaseAWSCallback<T>) : BaseAWSMutationCall<T, M>(callback) {

    override fun execute() {
        ThreadUtils.runOnUiThread(Runnable {
            val awsInput = buildAWSInput("")
            awsInput?.let {
                onExecute(it)
            } ?: kotlin.run {
                innerCallback.onError(Exception("Can't create mutation!"))
            }
        })
    }

}
