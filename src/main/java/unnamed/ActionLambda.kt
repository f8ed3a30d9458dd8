/*
 * Action id zero runs the primary worker; every other byte runs the secondary worker.
 */
package unnamed

suspend fun ActionLambda(controller: AppController, actionId: Byte) {
    val service = controller.services
    if (actionId == 0.toByte()) {
        service.primaryWorker.execute()
    } else {
        service.secondaryWorker.perform()
    }
}
