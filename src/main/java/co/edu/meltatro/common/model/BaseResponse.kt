package co.edu.meltatro.common.model

import co.edu.meltatro.api.Constants

/**
 * Base of the API responses: not a success until createSuccessResponse is called.
 */
open class BaseResponse(var statusCode: Int = Constants.NO_DATA_CODE) {

    fun createSuccessResponse() {
        statusCode = Constants.SUCCESS_CODE
    }
}
