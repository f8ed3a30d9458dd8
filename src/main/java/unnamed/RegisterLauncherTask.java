/*
 * Registers an activity launcher when executed: it makes a result key from the owner, registers
 * through the registry the contract provider returns, and publishes the launcher in the shared
 * AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RegisterLauncherTask extends BaseTask {
  public final ResultOwner owner;
  public final ContractProvider contract;
  public final AtomicReference resultRef;
  public final LaunchOptions options;
  public final LaunchInput input;

  public RegisterLauncherTask(ResultOwner n, ContractProvider n2, AtomicReference n3, LaunchOptions n4, LaunchInput n5) {
    this.owner = n;
    this.contract = n2;
    this.resultRef = n3;
    this.options = n4;
    this.input = n5;
  }

  @Override
  public final void execute() {
    ResultOwner resultOwner = this.owner;
    String string2 = resultOwner.generateActivityResultKey();
    ActivityLauncher activityLauncher = this.contract.apply().register(string2, resultOwner, this.options, this.input);
    // Storing into the AtomicReference hands the launcher to whichever code reads resultRef.
    this.resultRef.set(activityLauncher);
  }
}
