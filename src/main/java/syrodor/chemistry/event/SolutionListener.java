package syrodor.chemistry.event;

import java.util.EventListener;

/**
 *  Is told of every change of the Solutions it is added to.
 */

public interface SolutionListener extends EventListener{
  /**
   * A listener may add or remove listeners from within this call, since the list is copied first.
   */
  public void solutionChanged(SolutionEvent se);
}
