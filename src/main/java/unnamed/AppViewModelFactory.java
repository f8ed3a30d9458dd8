/*
 * Builds view models, passing an Application to classes that extend ApplicationViewModel and
 * handing every other class to ViewModelInstantiator. The Application comes from the constructor
 * or, when that is null, from an extras map under applicationKey. createWithExtras picks between
 * those two sources, while create accepts only the constructor's Application. Both routes end in
 * newViewModel, which finds the Application constructor by reflection.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

// Creates view models whose constructor takes the Application
public final class AppViewModelFactory extends ViewModelFactory {
    /**
     * Key that createWithExtras uses to look up the Application in the extras map.
     */
    public static final ReceiverAppIdProvider applicationKey = new ReceiverAppIdProvider((byte)5);
    public static AppViewModelFactory instance;
    public final Application application;

    public AppViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public final ViewModelBase createWithExtras(Class cls, ExtrasBundle extras) {
        // A factory built with an Application ignores the extras entirely and goes through create.
        if (this.application != null) {
            return create(cls);
        }
        Application application = (Application) extras.map.get(applicationKey);
        if (application != null) {
            return newViewModel(cls, application);
        }
        // With no Application available, plain view models can still be built, but an
        // ApplicationViewModel subclass reaches Check.fail.
        if (!ApplicationViewModel.class.isAssignableFrom(cls)) {
            return ViewModelInstantiator.instantiate(cls);
        }
        Check.fail("CreationExtras must have an application by `APPLICATION_KEY`");
        return null;
    }

    @Override
    public final ViewModelBase create(Class cls) {
        Application application = this.application;
        if (application == null) {
            throw new UnsupportedOperationException("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        }
        return newViewModel(cls, application);
    }

    public final ViewModelBase newViewModel(Class cls, Application application) {
        if (!ApplicationViewModel.class.isAssignableFrom(cls)) {
            return ViewModelInstantiator.instantiate(cls);
        }
        try {
            // getConstructor finds only a public constructor whose single parameter is exactly
            // Application, so a subclass without one lands in the NoSuchMethodException branch.
            ViewModelBase viewModel = (ViewModelBase) cls.getConstructor(Application.class).newInstance(application);
            viewModel.getClass();
            return viewModel;
        } catch (NoSuchMethodException e) {
            // Each reflection failure goes to ErrorReporter.throwCreationError along with the
            // class. The null return is reached only if that call returns normally.
            ErrorReporter.throwCreationError("Cannot create an instance of ", cls, e);
            return null;
        } catch (IllegalAccessException e2) {
            ErrorReporter.throwCreationError("Cannot create an instance of ", cls, e2);
            return null;
        } catch (InstantiationException e3) {
            ErrorReporter.throwCreationError("Cannot create an instance of ", cls, e3);
            return null;
        } catch (InvocationTargetException e4) {
            ErrorReporter.throwCreationError("Cannot create an instance of ", cls, e4);
            return null;
        }
    }
}
